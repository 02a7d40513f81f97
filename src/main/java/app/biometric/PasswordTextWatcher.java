/*
 * Keeps PasswordLockView's error state and hint in step with typing.
 */
package app.biometric;

import android.text.Editable;
import android.text.TextWatcher;

import com.syvinor.applock.R;

public final class PasswordTextWatcher implements TextWatcher {
    public final PasswordLockView owner;
    public PasswordTextWatcher(PasswordLockView owner) { this.owner = owner; }

    @Override public void beforeTextChanged(CharSequence s, int st, int c, int a) {}
    @Override public void onTextChanged(CharSequence s, int st, int b, int c) {}
    @Override
    public void afterTextChanged(Editable s) {
        PasswordLockView p = owner;
        // Any edit drops a shown error and restores the normal field background. updateHelper is
        // then no longer blocked and shows the length hint again.
        if (p.errorShown) {
            p.errorShown = false;
            p.contentView.findViewById(R.id.sp_ll_field).setBackgroundResource(R.drawable.bg_password_field);
            p.updateHelper();
        }
        p.updateHelper();
    }
}
