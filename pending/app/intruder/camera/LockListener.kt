/*
 * Handles disguise dialog callbacks: close and unlock both dismiss and clear
 * LockPopupManager.disguiseDialog after 500 ms, and unlock first shows the real lock screen.
 */
package app.intruder.camera

import android.os.Handler

import app.briroria.listeners.DialogListener

class LockListener: DialogListener {
    override fun onClose() {
        Handler().postDelayed({ LockPopupManager.disguiseDialog?.dismiss()
            LockPopupManager.disguiseDialog = null
        }, 500)
    }

    override fun onUnlock(_appPackageName: String, _appName: String) {
        LockPopupManager.showLock(_appPackageName, _appName)
        Handler().postDelayed({ LockPopupManager.disguiseDialog?.dismiss()
            LockPopupManager.disguiseDialog = null
        }, 500)
    }
}
