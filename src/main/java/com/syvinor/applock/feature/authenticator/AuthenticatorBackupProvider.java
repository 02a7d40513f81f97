/*
 * Connects the authenticator feature to the shared backup host interface. Export, filename,
 * status, auto-backup and consent calls are all delegated to the list fragment's view model, and
 * the kind is fixed to AUTH. Every call fetches the view model through the fragment at that
 * moment, so this class keeps no backup state of its own and needs the fragment's view model to be
 * reachable whenever it is called.
 */
package com.syvinor.applock.feature.authenticator;

import com.syvinor.applock.appcommon.backup.FeatureBackupHost;
import com.syvinor.applock.appcommon.backup.FeatureBackupKind;

import java.util.Collection;

import kotlinx.coroutines.flow.StateFlow;

public final class AuthenticatorBackupProvider implements FeatureBackupHost {
    public final AuthenticatorListFragment fragment;
    public final FeatureBackupKind backupKind;

    public AuthenticatorBackupProvider(final AuthenticatorListFragment fragment) {
        this.fragment = fragment;
        this.backupKind = FeatureBackupKind.AUTH;
    }

    @Override
    public FeatureBackupKind getBackupKind() {
        return backupKind;
    }


    @Override
    public boolean hasExportableData() {
        // True when the current account list is non-empty, because XOR with true negates isEmpty.
        // Three accounts give true; none give false.
        return ((Collection)fragment.getViewModel().getAccounts().getValue()).isEmpty() ^ true;
    }

    @Override
    public byte[] exportBackupBytes() {
        return this.fragment.getViewModel().exportBackupBytes();
    }

    @Override
    public String getBackupFilename() {
        return this.fragment.getViewModel().getBackupFilename();
    }

    @Override
    public StateFlow getBackupStatus() {
        return this.fragment.getViewModel().getBackupStatus();
    }

    @Override
    public void refreshBackupStatus() {
        this.fragment.getViewModel().refreshBackupStatus();
    }


    @Override
    public void setAutoBackupEnabled(final boolean autoBackupEnabled) {
        this.fragment.getViewModel().setAutoBackupEnabled(autoBackupEnabled);
    }

    @Override
    public StateFlow getBackupConsentRequired() {
        return this.fragment.getViewModel().getBackupConsentRequired();
    }

    @Override
    public void onBackupConsentGranted() {
        this.fragment.getViewModel().onBackupConsentGranted();
    }

    @Override
    public void onBackupConsentDenied() {
        this.fragment.getViewModel().onBackupConsentDenied();
    }
}
