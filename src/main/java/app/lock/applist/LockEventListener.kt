/*
 * Callback contract for lock screen events, implemented by LockEventHandler.
 */
package app.lock.applist

interface LockEventListener {
    fun onAdClick()
    fun onUnlock(packageName: String)
}
