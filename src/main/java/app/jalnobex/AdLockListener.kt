/*
 * Reacts to lock-screen callbacks by updating the shared state in ForegroundLockMonitor. An ad
 * click closes the lock popup and, depending on a preference, arranges to skip the next lock. An
 * unlock records the unlocked package and time, clears any pending relock, closes the popup, and
 * then routes the package by type. BlockSurfaceController is told about the package last.
 */
package app.jalnobex

import app.applist2.ActivitySurfaceChecker
import app.applist2.VideoAppPackages
import app.protection.AppSwitchWatcher
import app.lock.applist.LockEventListener as UnlockCallback
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.business.appblock.BlockSurfaceController
import com.syvinor.applock.business.locker.ForegroundLockMonitor

class AdLockListener : UnlockCallback {

    override fun onAdClick() {
        ForegroundLockMonitor.isPopupClose().value = true
        // The next lock is skipped only when AppPreference.isLockOffWhenAdLending returns true.
        ForegroundLockMonitor.skipNextLock =
            AppPreference.isLockOffWhenAdLending()
        ForegroundLockMonitor.lockDialog?.closePopup()
        ForegroundLockMonitor.sendToActivityOrDialog()
    }

    override fun onUnlock(packageName: String) {
        ForegroundLockMonitor.apply {
            // The recents pseudo package is stored as an empty string rather than as the settings
            // package.
            settingsPackage = if (packageName == "virtual.recent-apps") "" else packageName
            lastSettingsLaunchTime = System.currentTimeMillis()
            clearPendingRelock()
            lockPendingPackage = ""
            isPopupClose().value = true
            lockDialog?.closePopup()
            sendToActivityOrDialog()
        }

        when {
            // The when runs at most one branch, so a video package is never also checked against
            // ActivitySurfaceChecker; pendingRelock is cleared after onUnlockPipApp returns.
            VideoAppPackages.packages.contains(packageName) -> {
                ForegroundLockMonitor.onUnlockPipApp(packageName)
                ForegroundLockMonitor.pendingRelock = false
            }

            ActivitySurfaceChecker.requiresActivitySurface(packageName) -> {
                AppSwitchWatcher.bringAppToFront(packageName)
            }
        }

        // Runs for every unlock, including the recents pseudo package, which reaches here
        // unchanged.
        BlockSurfaceController.onForegroundPackage(packageName)
    }
}
