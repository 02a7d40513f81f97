/*
 * Smoothly scrolls a horizontal scroll view to a position computed from one child, with the mode
 * fixed at construction. Both modes compute the same target: the child's left edge minus half the
 * width the view has beyond the child, floored at 0. The vertical target is always 0.
 */
package app.block.ui;

import android.view.View;
import android.widget.HorizontalScrollView;


public final class ScrollToChildRunnable implements Runnable {
    public final int mode;
    public final View child;
    public final HorizontalScrollView scrollView;

    public ScrollToChildRunnable(final View child, final HorizontalScrollView scrollView, final int mode) {
        this.mode = mode;
        this.child = child;
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // Center the child horizontally, never scrolling past the start.
                this.scrollView.smoothScrollTo(Math.max(
                        this.child.getLeft() - (this.scrollView.getWidth() - this.child.getWidth()) / 2, 0), 0);
                break;
            default:
                int left = this.child.getLeft();
                int viewWidth = this.scrollView.getWidth();
                int width = this.child.getWidth();
                // For example, a child at left 500 with width 100 in a view 300 wide gives an
                // inset of 100 and a target of 400. A child at left 50 gives -50, which is raised
                // to 0.
                int inset = (viewWidth - width) / 2;
                final int targetX = Math.max(left - inset, 0);
                this.scrollView.smoothScrollTo(targetX, 0);
                break;
        }
    }
}
