/*
 * Click listener shared by two screens, with the action code deciding how the fragment and target
 * are cast. Action 0 expects a PasswordDetailFragment and the TextView holding the password, and
 * toggles whether the password is masked. Any other action expects a PasswordListFragment and the
 * clicked PasswordEntry, and asks the hosting PasswordManagerFeature activity to open that entry's
 * detail screen. It does nothing when there is no such host. Mismatched types throw
 * ClassCastException.
 */
package com.syvinor.applock.feature.passwordmanager;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public final class PasswordRowClickListener implements View.OnClickListener {
    public final int action;
    public final Fragment fragment;
    /**
     * Typed as Object because it holds a TextView for action 0 and a PasswordEntry otherwise.
     */
    public final Object target;

    public PasswordRowClickListener(Fragment fragment, Object target, int action) {
        this.action = action;
        this.fragment = fragment;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                // Toggles whether the password text is shown in clear
                PasswordDetailFragment detailFragment = (PasswordDetailFragment) this.fragment;
                TextView passwordView = (TextView) this.target;
                boolean visible = detailFragment.passwordVisible;
                detailFragment.passwordVisible = !visible;
                // Uses the value read before the flip. If visible was false, the flag becomes true
                // and a null transformation shows clear text. If it was true, the flag becomes
                // false and the PasswordTransformationMethod masks the text again.
                passwordView.setTransformationMethod(!visible ? null : PasswordTransformationMethod.getInstance());
                break;
            }
            default: {
                PasswordListFragment listFragment = (PasswordListFragment) this.fragment;
                PasswordEntry entry = (PasswordEntry) this.target;
                FragmentActivity activity = listFragment.getActivity();
                PasswordManagerFeature passwordManagerFeature = activity instanceof PasswordManagerFeature ? (PasswordManagerFeature) activity : null;
                if (passwordManagerFeature != null) {
                    passwordManagerFeature.showDetailFragment(entry.getId());
                }
                break;
            }
        }
    }
}
