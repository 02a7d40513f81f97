/*
 * Passes the result of an activity-result launch to one of two fragments, chosen by the action
 * code given at construction. Action 0 treats the result as the export target Uri and passes it,
 * with the list fragment's backup host, to the shared backup helper. Any other action treats the
 * result as a Uri picked for restore on the unlock fragment.
 */
package com.syvinor.applock.feature.passwordmanager;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.Fragment;

import com.syvinor.applock.appcommon.backup.FeatureBackupFragmentHelper;

public final class BackupResultListener implements ActivityResultCallback {
    /**
     * Selects the branch. With 0 the fragment must be a PasswordListFragment; with any other value
     * it must be a PasswordUnlockFragment, or the cast throws ClassCastException.
     */
    public final int action;
    public final Fragment fragment;

    public BackupResultListener(int i, Fragment fragment) {
        this.action = i;
        this.fragment = fragment;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        switch (this.action) {
            case 0: {
                PasswordListFragment listFragment = (PasswordListFragment) this.fragment;
                Uri uri = (Uri) obj;
                FeatureBackupFragmentHelper.INSTANCE.handleExportResult(listFragment, listFragment.backupHost, uri);
                break;
            }
            default: {
                PasswordUnlockFragment unlockFragment = (PasswordUnlockFragment) this.fragment;
                Uri uri = (Uri) obj;
                // Cleared before the null check, so the flag is reset even when the picker returns
                // no Uri.
                unlockFragment.restoreInProgress = false;
                // A null uri means the file picker was cancelled
                if (uri != null) {
                    unlockFragment.showRestorePinDialog(uri);
                }
                break;
            }
        }
    }
}
