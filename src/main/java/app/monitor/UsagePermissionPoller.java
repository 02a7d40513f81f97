package app.monitor;

/**
 * Polling-Runnable, das das Erteilen der Usage-Access-Berechtigung erkennt.
 *
 * Nutzt die Felder von [UsageAccessMonitor] (handler, isListening,
 * wasStopped, listener). Das Polling stoppt, sobald die Berechtigung
 * erteilt wurde oder nicht mehr gelauscht wird.
 */
public final class UsagePermissionPoller implements Runnable {
    public final UsageAccessMonitor monitor;

    public UsagePermissionPoller(UsageAccessMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void run() {
        UsageAccessMonitor monitor = this.monitor;
        // Removing pending copies first keeps only one poll queued at a time.
        monitor.getHandler().removeCallbacks(this);

        if (!monitor.isListening()) return;

        // wasStopped makes the grant callback fire at most once. isListening is cleared before the
        // listener runs, so no further poll is queued.
        if (PermissionChecker.INSTANCE.isUsageAccessGrantedForMonitor() && !monitor.getWasStopped()) {
            monitor.setWasStopped(true);
            monitor.setListening(false);
            monitor.getListener().onGrantUsagePermission();
        } else if (monitor.isListening()) {
            monitor.getHandler().postDelayed(this, 200L);
        }
    }
}
