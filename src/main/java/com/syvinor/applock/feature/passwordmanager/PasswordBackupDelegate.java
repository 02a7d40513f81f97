/*
 * Adapts the password list fragment to the shared FeatureBackupHost interface, so generic backup
 * code can export, track and configure password-manager backups. Apart from the fixed PWM kind it
 * holds no backup state. Every other call reaches the fragment's view model at call time, so that
 * view model must be available whenever the backup code calls in. Export bytes, filename, status
 * and consent flows, consent answers, refresh and the auto-backup switch all pass straight
 * through.
 */
package com.syvinor.applock.feature.passwordmanager;

import com.syvinor.applock.appcommon.backup.FeatureBackupHost;
import com.syvinor.applock.appcommon.backup.FeatureBackupKind;

import java.util.Collection;

public final class PasswordBackupDelegate implements FeatureBackupHost {
    public final FeatureBackupKind backupKind;
    public final PasswordListFragment fragment;

    public PasswordBackupDelegate(PasswordListFragment fragment) {
        this.fragment = fragment;
        // Set once here, so getBackupKind always reports PWM for this host.
        this.backupKind = FeatureBackupKind.PWM;
    }

    @Override // com.syvinor.applock.appcommon.backup.FeatureBackupHost
    public byte[] exportBackupBytes() {
        return this.fragment.getViewModel().exportBackupBytes();
    }

    @Override // com.syvinor.applock.appcommon.backup.FeatureBackupHost
    public kotlinx.coroutines.flow.StateFlow getBackupConsentRequired() {
        return this.fragment.getViewModel().getBackupConsentRequired();
    }

    @Override // com.syvinor.applock.appcommon.backup.FeatureBackupHost
    public String getBackupFilename() {
        return this.fragment.getViewModel().getBackupFilename();
    }

    @Override // com.syvinor.applock.appcommon.backup.FeatureBackupHost
    public FeatureBackupKind getBackupKind() {
        return this.backupKind;
    }

    @Override // com.syvinor.applock.appcommon.backup.FeatureBackupHost
    public kotlinx.coroutines.flow.StateFlow getBackupStatus() {
        return this.fragment.getViewModel().getBackupStatus();
    }

    @Override // com.syvinor.applock.appcommon.backup.FeatureBackupHost
    public boolean hasExportableData() {
        // Reads the current value of the entries flow as a Collection and reports data only when
        // it is non-empty. For example, three entries give true and zero entries give false.
        return !((Collection) this.fragment.getViewModel().getEntries().getValue()).isEmpty();
    }

    @Override // com.syvinor.applock.appcommon.backup.FeatureBackupHost
    public void onBackupConsentDenied() {
        this.fragment.getViewModel().onBackupConsentDenied();
    }

    @Override // com.syvinor.applock.appcommon.backup.FeatureBackupHost
    public void onBackupConsentGranted() {
        this.fragment.getViewModel().onBackupConsentGranted();
    }

    @Override // com.syvinor.applock.appcommon.backup.FeatureBackupHost
    public void refreshBackupStatus() {
        this.fragment.getViewModel().refreshBackupStatus();
    }

    @Override // com.syvinor.applock.appcommon.backup.FeatureBackupHost
    public void setAutoBackupEnabled(boolean z) {
        this.fragment.getViewModel().setAutoBackupEnabled(z);
    }
}
