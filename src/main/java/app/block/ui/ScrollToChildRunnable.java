package app.block.ui;

import android.view.View;
import android.widget.HorizontalScrollView;


public final class ScrollToChildRunnable implements Runnable {
    public final int switching_field;
    public final View child;
    public final HorizontalScrollView scrollView;

    public ScrollToChildRunnable(final View child, final HorizontalScrollView scrollView, final int switching_field) {
        this.switching_field = switching_field;
        this.child = child;
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        // Both modes compute the same target and scroll only horizontally.
        switch (this.switching_field) {
            case 0:
                // Center the child horizontally, never scrolling past the start.
                this.scrollView.smoothScrollTo(Math.max(
                        this.child.getLeft() - (this.scrollView.getWidth() - this.child.getWidth()) / 2, 0), 0);
                break;
            default:
                int left = this.child.getLeft();
                int left2 = this.scrollView.getWidth();
                int width = this.child.getWidth();
                // Example: view width 300 and a child at left 500 with width 100 give (300-100)/2
                // = 100, so the target is 400. A child at left 50 gives -50, which is clamped to
                // 0.
                int i2 = (left2 - width) / 2;
                final int coerceAtLeast = Math.max(left - i2, 0);
                this.scrollView.smoothScrollTo(coerceAtLeast, 0);
                break;
        }
    }
}
