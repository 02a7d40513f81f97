/*
 * Reacts to display changes on behalf of a lock screen dialog. Only changes to display 0 are
 * handled: the dialog rechecks its screen size at once, and its window-size reapply runnable is
 * rescheduled on the dialog's handler to run 400 ms later. Added and removed displays are ignored.
 */
package lockscreen;

import android.hardware.display.DisplayManager;
import android.os.Handler;

public final class DisplayChangeListener implements DisplayManager.DisplayListener {
    public final com.syvinor.applock.business.locker.ui.LockScreenDialog host;

    public DisplayChangeListener(com.syvinor.applock.business.locker.ui.LockScreenDialog lockScreenDialog) {
        this.host = lockScreenDialog;
    }

    @Override
    public void onDisplayAdded(int i) {
    }

    @Override
    public void onDisplayChanged(int i) {
        // Display 0 is the default display in Android, so changes on secondary displays return
        // here.
        if (i != 0) {
            return;
        }
        com.syvinor.applock.business.locker.ui.LockScreenDialog lockScreenDialog = this.host;
        lockScreenDialog.checkScreenSize();
        Handler handler = lockScreenDialog.handler;
        Runnable runnable = lockScreenDialog.runnableReapplyWindowSize;
        // Removing before posting collapses a burst of change events into a single reapply, 400 ms
        // after the last event.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 400L);
    }

    @Override
    public void onDisplayRemoved(int i) {
    }
}
