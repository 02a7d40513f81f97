package com.syvinor.applock.feature.passwordmanager;

import android.content.DialogInterface;

/**
 * Runs on the dialog's OK. It deletes the entry first, then pops the back stack so the removed
 * entry's detail screen closes.
 */
public final class DeleteEntryDialogListener implements DialogInterface.OnClickListener {
    public final String entryId;
    public final PasswordDetailFragment fragment;

    public DeleteEntryDialogListener(PasswordDetailFragment passwordDetailFragment, String str) {
        this.fragment = passwordDetailFragment;
        this.entryId = str;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        PasswordDetailFragment.Companion companion = PasswordDetailFragment.Companion;
        PasswordDetailFragment passwordDetailFragment = this.fragment;
        passwordDetailFragment.getViewModel().deleteEntry(this.entryId);
        passwordDetailFragment.getParentFragmentManager().popBackStack();
    }
}
