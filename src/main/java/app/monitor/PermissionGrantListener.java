package app.monitor;

/**
 * Callback-Interface für den Erfolg von Berechtigungs-Anfragen.
 *
 * Wird von [UsageAccessMonitor] und [OverlayPermissionMonitor] verwendet,
 * um mitzuteilen, dass eine Berechtigung erteilt wurde.
 */
public interface PermissionGrantListener {
    /**
     * Wird aufgerufen, wenn die Nutzungszugriff-Berechtigung erteilt wurde.
     */
    void onGrantUsagePermission();

    /**
     * Wird aufgerufen, wenn die Overlay-Berechtigung erteilt wurde.
     */
    void onGrantOverlayPermission();
}
