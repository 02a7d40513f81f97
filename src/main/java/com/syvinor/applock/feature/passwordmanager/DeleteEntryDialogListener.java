/*
 * Acts when the dialog button it is attached to is pressed. It asks the detail fragment's view
 * model to delete the stored entry id, then pops the back stack to leave the detail screen. The
 * which argument is ignored, so it behaves the same for any button it is set on.
 */
package com.syvinor.applock.feature.passwordmanager;

import android.content.DialogInterface;

public final class DeleteEntryDialogListener implements DialogInterface.OnClickListener {
    public final String entryId;
    public final PasswordDetailFragment fragment;

    public DeleteEntryDialogListener(PasswordDetailFragment fragment, String entryId) {
        this.fragment = fragment;
        this.entryId = entryId;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        fragment.getViewModel().deleteEntry(this.entryId);
        fragment.getParentFragmentManager().popBackStack();
    }
}
