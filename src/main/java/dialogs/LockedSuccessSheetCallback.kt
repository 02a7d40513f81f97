package dialogs

/**
 * Told when the locked-success sheet closes.
 */
interface LockedSuccessSheetCallback {
    fun onLockedSuccessSheetClosed()
}
