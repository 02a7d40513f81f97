/*
 * Runs one deferred action on a lock screen dialog, chosen by the mode given at construction.
 * Modes 0, 1, 3, 4 and 5 close the popup, mode 6 rechecks the screen size, and mode 2 handles the
 * ad skeleton timing out. Any other mode, such as the 7 posted by LayoutOrientationListener,
 * re-applies the presentation. Instances are posted to handlers or views, so the action runs later
 * on that thread.
 */
package lockscreen;

import android.view.View;

import com.syvinor.applock.R;
import com.syvinor.applock.appbase.storage.AppPreference;

public final class LockScreenTask implements Runnable {
    /**
     * Selects the branch in run(); values outside 0 to 6 reach the default branch.
     */
    public final int mode;
    public final com.syvinor.applock.business.locker.ui.LockScreenDialog host;

    public LockScreenTask(com.syvinor.applock.business.locker.ui.LockScreenDialog lockScreenDialog, int i) {
        this.mode = i;
        this.host = lockScreenDialog;
    }

    @Override
    public final void run() {
        int i = this.mode;
        com.syvinor.applock.business.locker.ui.LockScreenDialog lockScreenDialog = this.host;
        switch (i) {
            case 0:
                com.syvinor.applock.business.locker.ui.LockScreenDialog.CompanionHelper companion = com.syvinor.applock.business.locker.ui.LockScreenDialog.Companion;
                lockScreenDialog.closePopup();
                return;
            case 1:
                com.syvinor.applock.business.locker.ui.LockScreenDialog.CompanionHelper companion2 = com.syvinor.applock.business.locker.ui.LockScreenDialog.Companion;
                lockScreenDialog.closePopup();
                return;
            case 2:
                // The timeout has now fired, so the dialog's reference to it is cleared first,
                // even when nothing else is done.
                lockScreenDialog.skeletonTimeoutRunnable = null;
                // Nothing more happens if the dialog is no longer showing or a banner has already
                // been shown.
                if (lockScreenDialog.isShowing() && !lockScreenDialog.adBannerShown) {
                    // With the house-rect preference on, a house ad built from the dialog's
                    // context is shown under the tag "house_timeout". In that case this task sets
                    // no flag and leaves the skeleton view alone.
                    if (AppPreference.INSTANCE.isOpenLockRectHouse()) {
                        lockScreenDialog.showAd(com.syvinor.applock.ad.rect.AdRectPool.INSTANCE.buildHouseAdRect(lockScreenDialog.context), "house_timeout");
                        return;
                    }
                    // Setting the flag first means a later timeout on the same dialog returns at
                    // the check above.
                    lockScreenDialog.adBannerShown = true;
                    View findViewById = lockScreenDialog.findViewById(R.id.lla_v_lock_screen_ad_skeleton);
                    if (findViewById != null) {
                        // The animation is cleared before the view is hidden, so it stops running;
                        // 8 is View.GONE.
                        findViewById.clearAnimation();
                        findViewById.setVisibility(8);
                        return;
                    }
                    return;
                }
                return;
            case 3:
                com.syvinor.applock.business.locker.ui.LockScreenDialog.CompanionHelper companion3 = com.syvinor.applock.business.locker.ui.LockScreenDialog.Companion;
                lockScreenDialog.closePopup();
                return;
            case 4:
                com.syvinor.applock.business.locker.ui.LockScreenDialog.CompanionHelper companion4 = com.syvinor.applock.business.locker.ui.LockScreenDialog.Companion;
                lockScreenDialog.closePopup();
                return;
            case 5:
                com.syvinor.applock.business.locker.ui.LockScreenDialog.CompanionHelper companion5 = com.syvinor.applock.business.locker.ui.LockScreenDialog.Companion;
                lockScreenDialog.closePopup();
                return;
            case 6:
                com.syvinor.applock.business.locker.ui.LockScreenDialog.CompanionHelper companion6 = com.syvinor.applock.business.locker.ui.LockScreenDialog.Companion;
                lockScreenDialog.checkScreenSize();
                return;
            default:
                lockScreenDialog.applyPresentation();
                return;
        }
    }
}
