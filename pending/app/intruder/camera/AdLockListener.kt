/*
 * Reacts to lock screen dialog events. An ad click and an unlock both mark the popup closed, close
 * that dialog and then call closeLockScreens.
 */
package app.intruder.camera

import app.lock.applist.LockEventListener
import com.syvinor.applock.appbase.storage.AppPreference as AppPreferences

class AdLockListener: LockEventListener {
    override fun onAdClick() {
        LockPopupManager.isPopupClose.value = true
        // Copies the preference; openPopup then skips the next lock once and resets this flag.
        LockPopupManager.isAdClicked = AppPreferences.isLockOffWhenAdLending
        LockPopupManager.lLockScreenDialog?.closePopup()
        LockPopupManager.closeLockScreens()
    }

    override fun onUnlock(packageName: String) {
        LockPopupManager.isPopupClose.value = true
        LockPopupManager.unlockPackageName = packageName
        LockPopupManager.lLockScreenDialog?.closePopup()
        LockPopupManager.closeLockScreens()
    }
}
