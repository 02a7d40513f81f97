/*
 * Hides the lock screen dialog's ad wrap layout when run, after first dropping any still-queued
 * posts of itself from the dialog's handler.
 */
package lockscreen;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.syvinor.applock.R;

public final class HideHostAdWrapRunnable implements Runnable {
    public final com.syvinor.applock.business.locker.ui.LockScreenDialog host;

    public HideHostAdWrapRunnable(com.syvinor.applock.business.locker.ui.LockScreenDialog lockScreenDialog) {
        this.host = lockScreenDialog;
    }

    @Override
    public void run() {
        com.syvinor.applock.business.locker.ui.LockScreenDialog lockScreenDialog = this.host;
        // With the queued copies removed, a hide scheduled for later cannot fire again after this
        // run.
        lockScreenDialog.handler.removeCallbacks(this);
        LinearLayoutCompat linearLayoutCompat = (LinearLayoutCompat) lockScreenDialog.findViewById(R.id.lla_ll_lock_screen_ad_wrap);
        if (linearLayoutCompat != null) {
            // 8 is View.GONE, so the wrap stops taking layout space; a missing view is skipped.
            linearLayoutCompat.setVisibility(8);
        }
    }
}
