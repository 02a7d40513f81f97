/*
 * Handles the confirm click of the vault delete dialog. It takes the current selection from
 * VaultFragment, leaves multi-select mode, and asks the view model to delete those files from the
 * vault.
 */
package com.syvinor.applock.feature.vault;

import android.content.DialogInterface;

import java.util.List;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final VaultFragment fragment;

    public DeleteConfirmListener(VaultFragment vaultFragment) {
        this.fragment = vaultFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        VaultFragment vaultFragment = this.fragment;
        List selectedFiles = vaultFragment.getSelectedFiles();
        // With nothing selected the click does nothing, and multi-select mode stays on.
        if (selectedFiles.isEmpty()) {
            return;
        }
        vaultFragment.exitMultiSelectMode();
        vaultFragment.getViewModel().deleteMultipleFromVault(selectedFiles, null);
    }
}
