/*
 * Test target with fields bound by an int id and by a constant named in a string, click handlers
 * with and without a view parameter, and long-click handlers that bump counters the tests read.
 */
package com.raltedor.butterknife;

import android.view.View;
import android.widget.TextView;

import com.raltedor.butterknife.annotation.BindView;
import com.raltedor.butterknife.annotation.OnClick;
import com.raltedor.butterknife.annotation.OnLongClick;

/**
 * Compiled by the test compile, where the processor writes BindingTarget_ViewBinding.
 */
public class BindingTarget {
    static final int ICON = 2;
    static final int PLAIN = 5;

    @BindView(1)
    TextView title;

    @BindView(id = "BindingTarget.ICON")
    View icon;

    int saves;
    View savedFrom;
    int plains;
    int holds;

    @OnClick({3, 4})
    void onSave(View view) {
        saves++;
        savedFrom = view;
    }

    @OnClick(id = "BindingTarget.PLAIN")
    void onPlain() {
        plains++;
    }

    @OnLongClick(7)
    void onHold(View view) {
        holds++;
    }

    /**
     * The test checks that view 0 ends up with no long-click listener for this id.
     */
    @OnLongClick(0)
    void never(View view) {
    }
}
