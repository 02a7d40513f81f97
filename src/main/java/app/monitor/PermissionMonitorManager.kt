/*
 * Keeps at most one overlay monitor and one usage-access monitor. Each start stops and drops the
 * existing monitor of that kind before building and starting a fresh one with the new listener.
 * Each stop halts the monitor and clears the reference.
 */
package app.monitor

object PermissionMonitorManager {
    private var overlayMonitor: OverlayPermissionMonitor?
    private var usageMonitor: UsageAccessMonitor?

    init {
        this.overlayMonitor = null
        this.usageMonitor = null
    }

    fun startOverlayPermissionMonitor(permissionMonitorListener: PermissionGrantListener?) {
        val monitor = this.overlayMonitor
        if (monitor != null) {
            monitor.stopListening()
        }
        this.overlayMonitor = null
        // A null listener throws here, after any earlier overlay monitor has already been stopped
        // and cleared, which leaves no overlay monitor running.
        val newMonitor = OverlayPermissionMonitor(permissionMonitorListener!!)
        newMonitor.startListening()
        this.overlayMonitor = newMonitor
    }

    fun startUsagePermissionMonitor(permissionMonitorListener: PermissionGrantListener) {
        val monitor = this.usageMonitor
        if (monitor != null) {
            monitor.stopListening()
        }
        this.usageMonitor = null
        val newMonitor = UsageAccessMonitor(permissionMonitorListener)
        newMonitor.startListening()
        this.usageMonitor = newMonitor
    }

    fun stopOverlayPermissionMonitor() {
        val monitor = this.overlayMonitor
        if (monitor != null) {
            monitor.stopListening()
        }
        this.overlayMonitor = null
    }

    fun stopUsagePermissionMonitor() {
        val monitor = this.usageMonitor
        if (monitor != null) {
            monitor.stopListening()
        }
        this.usageMonitor = null
    }
}
