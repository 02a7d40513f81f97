package com.syvinor.applock.feature.passwordmanager;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.syvinor.applock.R;

/**
 * Action 0 opens the add/edit screen for entryId, and any other action asks before deleting that
 * entry.
 */
public final class PasswordDetailClickListener implements View.OnClickListener {
    public final int action;
    public final String entryId;
    public final PasswordDetailFragment fragment;

    public PasswordDetailClickListener(PasswordDetailFragment passwordDetailFragment, String str, int i) {
        this.action = i;
        this.fragment = passwordDetailFragment;
        this.entryId = str;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                PasswordDetailFragment passwordDetailFragment = this.fragment;
                String str = this.entryId;
                PasswordDetailFragment.Companion companion = PasswordDetailFragment.Companion;
                FragmentActivity activity = passwordDetailFragment.getActivity();
                PasswordManagerFeature passwordManagerFeature = activity instanceof PasswordManagerFeature ? (PasswordManagerFeature) activity : null;
                // If the host activity is not a PasswordManagerFeature, the edit click does
                // nothing.
                if (passwordManagerFeature != null) {
                    passwordManagerFeature.showAddEditFragment(str);
                }
                break;
            }
            // Deletion happens only through the OK button. Cancel has a null listener, so it just
            // dismisses the dialog.
            default: {
                PasswordDetailFragment passwordDetailFragment = this.fragment;
                PasswordDetailFragment.Companion companion = PasswordDetailFragment.Companion;
                // Asks for confirmation before deleting the entry
                new AlertDialog.Builder(passwordDetailFragment.requireContext()).setTitle(passwordDetailFragment.getString(R.string.SBUA1764))
                        .setMessage(passwordDetailFragment.getString(R.string.SBUA1765))
                        .setPositiveButton(android.R.string.ok, new DeleteEntryDialogListener(passwordDetailFragment, this.entryId))
                        .setNegativeButton(android.R.string.cancel, null).show();
                break;
            }
        }
    }
}
