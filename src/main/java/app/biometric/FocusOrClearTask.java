/*
 * Delayed task for PasswordLockView that either focuses the password field and shows the keyboard,
 * or clears the field and its error state.
 */
package app.biometric;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.syvinor.applock.R;

public final class FocusOrClearTask implements Runnable {
    // Mode: 0 = focus and show keyboard, otherwise = clear the input
    public final int mode;
    public final PasswordLockView owner;
    public FocusOrClearTask(PasswordLockView owner, int mode) { this.mode = mode; this.owner = owner; }

    @Override
    public final void run() {
        PasswordLockView v = owner;
        switch (mode) {
            case 0: {
                View f = v.passwordField;
                // Focus and keyboard requests are skipped while the field is detached, since the
                // task runs after a delay and the view may be gone by then.
                if (f.isAttachedToWindow()) {
                    f.requestFocus();
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) imm.showSoftInput(f, InputMethodManager.SHOW_IMPLICIT);
                }
                break;
            }
            default: {
                int MIN = PasswordLockView.MIN_LENGTH;
                // Clearing the text also fires the PasswordTextWatcher. updateButton then
                // refreshes the button label and the helper for the current mode and step.
                v.passwordField.setText("");
                if (v.errorShown) {
                    v.errorShown = false;
                    v.contentView.findViewById(R.id.sp_ll_field).setBackgroundResource(R.drawable.bg_password_field);
                    v.updateHelper();
                }
                v.updateButton();
                break;
            }
        }
    }
}
