/*
 * Binds a text view and a button by view id; a click on view 2 or 3 shows "saved" in the title,
 * and a long click on view 2 shows "held".
 */
package com.example;

import android.app.Activity;
import android.widget.Button;
import android.widget.TextView;

import com.raltedor.butterknife.annotation.BindView;
import com.raltedor.butterknife.annotation.OnClick;
import com.raltedor.butterknife.annotation.OnLongClick;

public class MainActivity extends Activity {
    @BindView(1)
    TextView title;

    @BindView(2)
    Button save;

    @OnClick({2, 3})
    void onSave() {
        title.setText("saved");
    }

    @OnLongClick(2)
    void onHold(android.view.View view) {
        title.setText("held");
    }
}
