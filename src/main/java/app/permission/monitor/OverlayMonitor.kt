/*
 * Polls on the Handler's thread whether this app may draw overlays and calls the listener once
 * when it can. startListening arms the loop with a 200 ms delay; stopListening clears the flag and
 * pending runs, so a later start begins a fresh loop.
 */
package app.permission.monitor

import android.annotation.TargetApi
import android.os.Handler
import android.provider.Settings
import app.permission.monitor.PermissionMonitors.PermissionListener
import com.syvinor.applock.appbase.application.App

@TargetApi(23)
class OverlayMonitor(permissionMonitorListener: PermissionListener) {
    private val listener: PermissionListener
    private var listening: Boolean = false
    private val handler = Handler()

    // Polls every 200 ms until the overlay permission has been granted
    private val pollTask = object : Runnable {
        override fun run() {
            // Dropping any queued copy first means repeated startListening calls still leave only
            // one pending run.
            handler.removeCallbacks(this)

            if (listening) {
                if (Settings.canDrawOverlays(App.instance.applicationContext)) {
                    listener.onGrantOverlayPermission()
                } else {
                    handler.postDelayed(this, 200)
                }
            }
        }
    }

    init {
        this.listener = permissionMonitorListener
    }

    fun startListening() {
        listening = true
        handler.postDelayed(pollTask, 200)
    }

    fun stopListening() {
        listening = false
        handler.removeCallbacks(pollTask)
    }
}
