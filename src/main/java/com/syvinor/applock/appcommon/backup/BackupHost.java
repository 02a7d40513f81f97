/*
 * Contract for a screen that supports backup: it exposes consent and status as state flows,
 * reports its kind, filename and whether anything is exportable, returns the backup bytes, and
 * accepts consent decisions, status refreshes and the auto-backup toggle.
 */
package com.syvinor.applock.appcommon.backup;

public interface BackupHost {
    kotlinx.coroutines.flow.StateFlow<Boolean> getBackupConsentRequired();

    FeatureBackupKind getBackupKind();

    kotlinx.coroutines.flow.StateFlow<FeatureBackupStatus> getBackupStatus();
    boolean hasExportableData();

    void onBackupConsentDenied();

    void onBackupConsentGranted();

    byte[] exportBackupBytes();

    void refreshBackupStatus();

    String getBackupFilename();

    void setAutoBackupEnabled(boolean enabled);
}
