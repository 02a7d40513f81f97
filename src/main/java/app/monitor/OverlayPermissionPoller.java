package app.monitor;

import android.provider.Settings;

import com.syvinor.applock.appbase.application.App;

/**
 * Polling-Runnable, das das Erteilen der Overlay-Berechtigung erkennt.
 *
 * Nutzt die Felder von [OverlayPermissionMonitor] (handler, isListening,
 * listener) und prüft alle 200 ms erneut, solange gelauscht wird.
 */
public final class OverlayPermissionPoller implements Runnable {
    public final OverlayPermissionMonitor monitor;

    public OverlayPermissionPoller(OverlayPermissionMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void run() {
        OverlayPermissionMonitor monitor = this.monitor;
        // Dropping any queued copy of this runnable first keeps at most one poll pending, even
        // when run() is also called directly.
        monitor.getHandler().removeCallbacks(this);

        if (!monitor.isListening()) return;

        if (Settings.canDrawOverlays(App.Companion.getInstance().getApplicationContext())) {
            monitor.getListener().onGrantOverlayPermission();

        } else {
            // Not granted yet, so check again in 200 ms. Polling ends when isListening is false or
            // once the permission is seen.
            monitor.getHandler().postDelayed(this, 200L);
        }
    }
}
