/*
 * Callbacks from SimpleLockDialog: onUnlock gets only the name; onClose follows goHome.
 */
package app.briroria.listeners

interface SimpleDialogListener {

    fun onUnlock(_currentAppName: String)
    fun onClose()
}
