/*
 * Runnable that jumps a NestedScrollView to one end: variant 0 scrolls to the bottom and any other
 * variant returns it to the top-left.
 */
package com.syvinor.applock.appcommon.backup;

import android.view.View;

import androidx.core.widget.NestedScrollView;

public final class ScrollRunnable implements Runnable {
    public final int variant;
    public final NestedScrollView scrollView;

    public ScrollRunnable(NestedScrollView nestedScrollView, int variant) {
        this.variant = variant;
        this.scrollView = nestedScrollView;
    }

    @Override
    public final void run() {
        switch (variant) {
            case 0:
                // FOCUS_DOWN makes fullScroll go to the bottom.
                this.scrollView.fullScroll(View.FOCUS_DOWN);
                return;
            default:
                // Unlike fullScroll, scrollTo moves straight to offset 0,0 without changing focus.
                this.scrollView.scrollTo(0, 0);
                return;
        }
    }
}
