package com.syvinor.applock.feature.authenticator;

import com.syvinor.applock.appcommon.backup.FeatureBackupHost;
import com.syvinor.applock.appcommon.backup.FeatureBackupKind;

import java.util.Collection;

import kotlinx.coroutines.flow.StateFlow;

/**
 * Exposes the authenticator accounts to the shared backup host. Every call reads the fragment's
 * view model at the time of the call.
 */
public final class AuthenticatorBackupProvider implements FeatureBackupHost {
    public final AuthenticatorListFragment fragment;
    public final FeatureBackupKind backupKind;

    public AuthenticatorBackupProvider(final AuthenticatorListFragment fragment) {
        this.fragment = fragment;
        // The kind is always AUTH for this provider.
        this.backupKind = FeatureBackupKind.AUTH;
    }

    @Override
    public FeatureBackupKind getBackupKind() {
        return backupKind;
    }


    @Override
    public boolean hasExportableData() {
        final AuthenticatorListFragment fragment = this.fragment;
        // XOR with true negates isEmpty, so there is something to export only when at least one
        // account exists.
        return ((Collection)AuthenticatorListFragment._access$getViewModel(fragment).getAccounts().getValue()).isEmpty() ^ true;
    }

    @Override
    public byte[] exportBackupBytes() {
        return AuthenticatorListFragment._access$getViewModel(this.fragment).exportBackupBytes();
    }

    @Override
    public String getBackupFilename() {
        return AuthenticatorListFragment._access$getViewModel(this.fragment).getBackupFilename();
    }

    @Override
    public StateFlow getBackupStatus() {
        return AuthenticatorListFragment._access$getViewModel(this.fragment).getBackupStatus();
    }

    @Override
    public void refreshBackupStatus() {
        AuthenticatorListFragment._access$getViewModel(this.fragment).refreshBackupStatus();
    }


    /**
     * Forwarded unchanged to the view model.
     */
    @Override
    public void setAutoBackupEnabled(final boolean autoBackupEnabled) {
        AuthenticatorListFragment._access$getViewModel(this.fragment).setAutoBackupEnabled(autoBackupEnabled);
    }

    @Override
    public StateFlow getBackupConsentRequired() {
        return AuthenticatorListFragment._access$getViewModel(this.fragment).getBackupConsentRequired();
    }

    /**
     * Consent answers go straight to the view model.
     */
    @Override
    public void onBackupConsentGranted() {
        AuthenticatorListFragment._access$getViewModel(this.fragment).onBackupConsentGranted();
    }

    @Override
    public void onBackupConsentDenied() {
        AuthenticatorListFragment._access$getViewModel(this.fragment).onBackupConsentDenied();
    }
}
