/*
 * Posts an OverlayPermissionPoller, built with this monitor, 200 ms after startListening. The
 * no-argument Handler binds to the constructing thread's looper. stopListening clears isListening
 * and removes the pending run.
 */
package app.monitor

import android.os.Handler

class OverlayPermissionMonitor(permissionMonitorListener: PermissionGrantListener) {
    val handler = Handler()
    val listener: PermissionGrantListener
    var isListening: Boolean = false
        private set
    private val pollRunnable = OverlayPermissionPoller(this)

    init {
        listener = permissionMonitorListener
    }

    fun startListening() {
        isListening = true
        handler.postDelayed(pollRunnable, 200L)
    }

    fun stopListening() {
        isListening = false
        handler.removeCallbacks(pollRunnable)
    }
}
