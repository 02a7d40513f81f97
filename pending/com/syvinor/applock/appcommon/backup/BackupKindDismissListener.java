/*
 * Removes this listener's FeatureBackupKind from one of two static maps in FeatureBackupUi when
 * its dialog closes. Variant 0 clears the entry in dialogsByKind, and any other variant clears it
 * in sheetsByKind, so a new dialog or sheet of that kind can be tracked afterwards.
 */
package com.syvinor.applock.appcommon.backup;

import android.content.DialogInterface;

public final class BackupKindDismissListener implements DialogInterface.OnDismissListener {
    public final int variant;
    public final FeatureBackupKind kind;

    public BackupKindDismissListener(FeatureBackupKind featureBackupKind, int i) {
        this.variant = i;
        this.kind = featureBackupKind;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (variant) {
            case 0:
                FeatureBackupUi.dialogsByKind.remove(this.kind);
                return;
            default:
                FeatureBackupUi.sheetsByKind.remove(this.kind);
                return;
        }
    }
}
