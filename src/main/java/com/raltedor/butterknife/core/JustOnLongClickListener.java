package com.raltedor.butterknife.core;

import android.view.View;

/**
 * Calls doLongClick and consumes the long click.
 */
public abstract class JustOnLongClickListener implements View.OnLongClickListener {
    @Override
    public boolean onLongClick(View view) {
        doLongClick(view);
        return true;
    }

    public abstract void doLongClick(View view);
}
