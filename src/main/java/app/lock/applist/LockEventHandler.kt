/*
 * Implements LockEventListener by forwarding lock screen events to the given LockService, which
 * closes its lock screen in both cases.
 */
package app.lock.applist

import com.syvinor.applock.appbase.storage.AppPreference as AppPreferences
import com.syvinor.applock.business.lock.LockService

class LockEventHandler(val service:LockService) : LockEventListener {
    override fun onAdClick() {
        // Set before the close so the flag is already in place when closeLockScreen runs.
        service.skipNextCheck = AppPreferences.isLockOffWhenAdLending()
        service.closeLockScreen()
    }


    override fun onUnlock(packageName: String) {
        // Stored in a static field of LockService before the screen closes.
        LockService.settingsPackageName = packageName
        service.closeLockScreen()
    }
}
