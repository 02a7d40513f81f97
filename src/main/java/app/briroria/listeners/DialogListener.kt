/*
 * Callbacks from AppLockDialog: onUnlock gets package and name; onClose follows goHome.
 */
package app.briroria.listeners

interface DialogListener {

    fun onUnlock(_appPackageName: String, _appName: String)
    fun onClose()
}
