/*
 * Polls once a second while the lock is hidden for an ad. While the ad screen is alive, it reposts
 * itself on the dialog's handler; once the ad screen is gone, it restores the lock.
 */
package lockscreen;

import app.jalnobex.LockPassAdManager;

public final class LockAdRestoreRunnable implements Runnable {
    public final com.syvinor.applock.business.locker.ui.LockScreenDialog host;

    public LockAdRestoreRunnable(com.syvinor.applock.business.locker.ui.LockScreenDialog lockScreenDialog) {
        this.host = lockScreenDialog;
    }

    @Override
    public void run() {
        LockPassAdManager lockPassAdManager = LockPassAdManager.INSTANCE;
        // If the lock is no longer hidden for an ad, polling stops and nothing is restored.
        if (!lockPassAdManager.isLockHiddenForAd()) {
            return;
        }
        if (lockPassAdManager.isAdScreenAlive()) {
            this.host.handler.postDelayed(this, 1000L);
        } else {
            lockPassAdManager.restoreLockAfterAd();
        }
    }
}
