package com.raltedor.butterknife.core;

import android.view.View;

/**
 * Takes one click, then drops the clicks that come before a re-enable posted to the view has run
 * on the main thread, so a double tap calls doClick once.
 */
public abstract class DebouncingOnClickListener implements View.OnClickListener {
    private boolean enabled = true;

    private final Runnable enableAgain = new Runnable() {
        @Override
        public void run() {
            enabled = true;
        }
    };

    @Override
    public final void onClick(View view) {
        if (enabled) {
            enabled = false;
            view.post(enableAgain);
            doClick(view);
        }
    }

    public abstract void doClick(View view);
}
