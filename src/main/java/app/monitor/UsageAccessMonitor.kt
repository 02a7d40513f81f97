/*
 * Watches the usage-stats app op for this package in two ways at once: an AppOpsManager mode
 * listener that reacts to changes, and a UsagePermissionPoller posted on the main looper 200 ms
 * after start. stopListening is needed both to unregister that listener and to cancel the pending
 * run. The poller, handler and listener are public so the pollers and UsageOpListener can reach
 * them.
 */
package app.monitor

import android.app.AppOpsManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.syvinor.applock.appbase.application.App

class UsageAccessMonitor(_permissionMonitorListener: PermissionGrantListener) {
    companion object

    private val appOpsManager: AppOpsManager =
        App.instance.applicationContext.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
    val checkRunnable = UsagePermissionPoller(this)
    val handler = Handler(Looper.getMainLooper())
    val listener: PermissionGrantListener
    private val opListener = UsageOpListener(this)
    var isListening: Boolean = false
    var wasStopped: Boolean = false

    init {
        listener = _permissionMonitorListener
    }

    fun startListening() {
        wasStopped = false
        isListening = true
        val packageName = App.instance.applicationContext.packageName
        val listener = opListener
        @Suppress("DEPRECATION")
        appOpsManager.startWatchingMode(AppOpsManager.OPSTR_GET_USAGE_STATS, packageName, listener)
        handler.postDelayed(checkRunnable, 200L)
    }

    fun stopListening() {
        wasStopped = false
        isListening = false
        @Suppress("DEPRECATION")
        appOpsManager.stopWatchingMode(opListener)
        handler.removeCallbacks(checkRunnable)
    }
}
