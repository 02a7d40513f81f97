/*
 * Watches the usage-stats app op for this package and tells the listener when its granted state is
 * first seen or when it changes. startListening registers opListener with AppOpsManager. Each
 * matching change posts pollTask, which rereads the mode and compares it with lastGranted. No
 * check runs until the first change arrives. stopListening unregisters the listener, cancels
 * pending polls and forgets lastGranted.
 */
package app.permission.monitor

import android.annotation.TargetApi
import android.app.AppOpsManager
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Process
import app.permission.monitor.PermissionMonitors.PermissionListener
import com.syvinor.applock.appbase.application.App

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class UsageMonitor(_permissionMonitorListener: PermissionListener) {
    private val listener: PermissionListener
    private val handler = Handler()
    private val appOpsManager: AppOpsManager

    private var lastGranted: Boolean? = null
    private var listening: Boolean = false

    // Only reacts to usage-stats changes of this app (or changes without a package)
    private val opListener = AppOpsManager.OnOpChangedListener { op, packageName ->
        if ((packageName != null && App.instance.applicationContext.packageName != packageName)) {
            return@OnOpChangedListener
        }

        if (AppOpsManager.OPSTR_GET_USAGE_STATS == op) {
            // Posting moves the check and the listener call onto the Handler's thread instead of
            // the thread that delivered the callback.
            handler.post(pollTask)
        }
    }

    init {
        this.listener = _permissionMonitorListener
        this.appOpsManager =
            App.instance.applicationContext.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
    }

    fun startListening() {
        appOpsManager.startWatchingMode(
            AppOpsManager.OPSTR_GET_USAGE_STATS,
            App.instance.applicationContext.packageName,
            opListener
        )
        listening = true
    }

    fun stopListening() {
        lastGranted = null
        listening = false
        appOpsManager.stopWatchingMode(opListener)
        handler.removeCallbacks(pollTask)
    }

    private val pollTask = object : Runnable {
        override fun run() {
            if (listening) {
                val mode = appOpsManager.checkOpNoThrow(
                    AppOpsManager.OPSTR_GET_USAGE_STATS,
                    Process.myUid(),
                    App.instance.applicationContext.packageName
                )
                val granted = mode == AppOpsManager.MODE_ALLOWED

                // The first poll after a start always notifies. After that, only a flip notifies:
                // false then true calls once, and another true calls nothing. Revoking access
                // fires the same callback.
                if (lastGranted == null || lastGranted!! != granted) {
                    lastGranted = granted
                    listener.onGrantUsagePermission()
                }
            }
        }
    }
}
