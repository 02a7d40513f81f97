/*
 * Callback that runs one of two backup actions for a fragment when it is invoked. Variant 0
 * records that backup consent was granted on the host and shows a short toast. Any other variant
 * asks FeatureBackupFragmentHelper to start sharing and returns whatever that call gives back.
 */
package com.syvinor.applock.appcommon.backup;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.syvinor.applock.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BackupConsentCallback implements Function0 {
    public final int variant;
    public final Fragment fragment;
    public final BackupHost host;

    /**
     * Fragment-first argument order selects variant 1, the share path; host-first order selects
     * variant 0, the consent path.
     */
    public BackupConsentCallback(Fragment fragment, BackupHost backupHost) {
        variant = 1;
        this.fragment = fragment;
        this.host = backupHost;
    }

    public BackupConsentCallback(BackupHost backupHost, Fragment fragment) {
        variant = 0;
        this.host = backupHost;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        Object obj;
        switch (variant) {
            case 0:
                // Consent is recorded on the host before the toast, so the toast shows only if the
                // host call returns normally.
                this.host.onBackupConsentGranted();
                Toast.makeText(this.fragment.requireContext(), R.string.SBUA1825, Toast.LENGTH_SHORT).show();
                obj = Unit.INSTANCE;
                break;
            default:
                obj = FeatureBackupFragmentHelper.INSTANCE.tryLaunchShare(this.fragment, this.host);
                break;
        }
        return obj;
    }
}
