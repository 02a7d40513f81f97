/*
 * Handles the two actions on a password entry's detail screen, chosen by the action code. Action 0
 * opens the add/edit screen for this entry through the hosting PasswordManagerFeature activity.
 * Any other action shows a confirmation dialog whose OK button hands off to
 * DeleteEntryDialogListener, which deletes the entry and pops the back stack. Cancel passes a null
 * listener, so it only closes the dialog.
 */
package com.syvinor.applock.feature.passwordmanager;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.syvinor.applock.R;

public final class PasswordDetailClickListener implements View.OnClickListener {
    public final int action;
    /**
     * Id of the entry shown. The same value opens the editor in action 0 and goes to the delete
     * listener in the other branch.
     */
    public final String entryId;
    public final PasswordDetailFragment fragment;

    public PasswordDetailClickListener(PasswordDetailFragment fragment, String entryId, int action) {
        this.action = action;
        this.fragment = fragment;
        this.entryId = entryId;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                FragmentActivity activity = fragment.getActivity();
                // getActivity returns null when the fragment is detached, and instanceof is false
                // for null, so a detached fragment or a different host activity makes the click do
                // nothing.
                PasswordManagerFeature passwordManagerFeature = activity instanceof PasswordManagerFeature ? (PasswordManagerFeature) activity : null;
                if (passwordManagerFeature != null) {
                    passwordManagerFeature.showAddEditFragment(entryId);
                }
                break;
            }
            default: {
                // Asks for confirmation before deleting the entry
                new AlertDialog.Builder(fragment.requireContext()).setTitle(fragment.getString(R.string.SBUA1764))
                        .setMessage(fragment.getString(R.string.SBUA1765))
                        .setPositiveButton(android.R.string.ok, new DeleteEntryDialogListener(fragment, this.entryId))
                        .setNegativeButton(android.R.string.cancel, null).show();
                break;
            }
        }
    }
}
