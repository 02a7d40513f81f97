package app.permission.monitor

/**
 * Keeps at most one usage monitor and one overlay monitor. Each start call stops and drops the
 * previous monitor of that kind before it builds and starts a new one, so two loops never run for
 * the same permission. Stop calls do nothing when no monitor is running.
 */
object PermissionMonitors {

    private var usageMonitor: UsageMonitor? = null
    private var overlayMonitor: OverlayMonitor? = null

    fun startUsagePermissionMonitor(permissionMonitorListener: PermissionListener) {
        usageMonitor?.stopListening()
        usageMonitor = null

        val u = UsageMonitor(permissionMonitorListener)
        u.startListening()
        usageMonitor = u
    }

    fun startOverlayPermissionMonitor(permissionMonitorListener: PermissionListener?) {
        overlayMonitor?.stopListening()
        overlayMonitor = null

        // A null listener throws here, after the old monitor has already been stopped and cleared.
        val o = OverlayMonitor(permissionMonitorListener!!)
        o.startListening()
        overlayMonitor = o
    }

    fun stopUsagePermissionMonitor() {
        usageMonitor?.stopListening()
        usageMonitor = null
    }

    fun stopOverlayPermissionMonitor() {
        overlayMonitor?.stopListening()
        overlayMonitor = null
    }

    interface PermissionListener {
        fun onGrantUsagePermission()
        fun onGrantOverlayPermission()
    }
}
