/*
 * Holds one of two deferred steps for a wheel column view. Value 0 clears the view's scrollPending
 * flag, and any other value calls the static applyValues on the same view.
 */
package app.block.ui;

import com.syvinor.applock.business.appblock.ui.BlockWheelColumnView;

public final class WheelColumnResetRunnable implements Runnable {
    public final int switching_field;
    public final BlockWheelColumnView view;

    public WheelColumnResetRunnable(final BlockWheelColumnView view, final int switching_field) {
        this.switching_field = switching_field;
        this.view = view;
    }

    @Override
    public final void run() {
        final BlockWheelColumnView view = this.view;
        switch (this.switching_field) {
            case 0:
                view.scrollPending = false;
                break;
            default:
                BlockWheelColumnView.applyValues(view);
                break;
        }
    }
}
