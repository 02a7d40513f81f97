/*
 * Responds when the usage-stats op changes for this package, or when no package is given. It
 * replaces any pending poll with an immediate one on the monitor's handler, so a burst of changes
 * leaves one queued run instead of several.
 */
package app.monitor

import android.app.AppOpsManager
import com.syvinor.applock.appbase.application.App

class UsageOpListener(private val monitor: UsageAccessMonitor) : AppOpsManager.OnOpChangedListener {
    override fun onOpChanged(op: String?, packageName: String?) {
        if ((packageName == null || App.instance.applicationContext.packageName == packageName) &&
            AppOpsManager.OPSTR_GET_USAGE_STATS == op
        ) {
            monitor.handler.removeCallbacks(monitor.checkRunnable)
            monitor.handler.post(monitor.checkRunnable)
        }
    }
}
