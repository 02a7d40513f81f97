/*
 * Click listener for option buttons of an AlertDialog in VaultFragment, with variant choosing the
 * action. Variants 0 and 1 close the dialog and open the activity's file picker with media type 1
 * or 2. Variant 2 closes the dialog, starts a vault picker session and launches the fragment's
 * document picker. Any other variant records that the uninstall warning was shown and then closes
 * the dialog. This includes the 3 set by the two-argument constructor.
 */
package com.syvinor.applock.feature.vault;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import androidx.appcompat.app.AlertDialog;

public final class VaultOptionClickListener implements View.OnClickListener {
    public final int variant;
    public final VaultFragment fragment;
    public final AlertDialog dialog;

    public VaultOptionClickListener(VaultFragment vaultFragment, AlertDialog alertDialog) {
        this.variant = 3;
        this.fragment = vaultFragment;
        this.dialog = alertDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.variant) {
            case 0:
                this.dialog.dismiss();
                FragmentActivity activity = this.fragment.getActivity();
                // If the fragment is detached or its host is not a VaultFeature, the cast yields
                // null and the click only closes the dialog.
                VaultFeature vaultFeature = activity instanceof VaultFeature ? (VaultFeature) activity : null;
                if (vaultFeature != null) {
                    vaultFeature.showFilePickerFragment(1);
                    return;
                }
                return;
            case 1:
                this.dialog.dismiss();
                FragmentActivity activity2 = this.fragment.getActivity();
                VaultFeature vaultFeature2 = activity2 instanceof VaultFeature ? (VaultFeature) activity2 : null;
                if (vaultFeature2 != null) {
                    vaultFeature2.showFilePickerFragment(2);
                    return;
                }
                return;
            case 2:
                this.dialog.dismiss();
                VaultFragment vaultFragment = this.fragment;
                FragmentActivity activity3 = vaultFragment.getActivity();
                VaultFeature vaultFeature3 = activity3 instanceof VaultFeature ? (VaultFeature) activity3 : null;
                if (vaultFeature3 != null) {
                    vaultFeature3.beginVaultPickerSession();
                }
                // The launcher runs even when the host is not a VaultFeature, in which case no
                // picker session was begun. The MIME list limits the picker to document types.
                vaultFragment.pickerLauncher.launch(new String[]{"application/*", "text/*", "application/pdf", "application/msword", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "application/vnd.ms-powerpoint", "application/vnd.openxmlformats-officedocument.presentationml.presentation"});
                return;
            default:
                this.fragment.getViewModel().markUninstallWarningShown();
                this.dialog.dismiss();
                return;
        }
    }

    /**
     * This constructor serves variants 0 to 2; the other constructor fixes the variant at 3.
     */
    public VaultOptionClickListener(AlertDialog alertDialog, VaultFragment vaultFragment, int variant) {
        this.variant = variant;
        this.dialog = alertDialog;
        this.fragment = vaultFragment;
    }
}
