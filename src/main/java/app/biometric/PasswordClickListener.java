/*
 * Click handler shared by the OK button, where mode 0 submits the entry, and the eye icon, where
 * any other mode toggles whether the password is shown.
 */
package app.biometric;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatImageView;

import com.syvinor.applock.R;

// modes: 0=submit, otherwise eye-toggle
public final class PasswordClickListener implements View.OnClickListener {
    public final int mode;
    public final PasswordLockView owner;
    public PasswordClickListener(PasswordLockView owner, int mode) { this.mode = mode; this.owner = owner; }

    @Override
    public final void onClick(View v) {
        PasswordLockView p = owner;
        switch (mode) {
            case 0: { int MIN = p.MIN_LENGTH; p.submit(); break; }
            default: {
                AppCompatImageView eye = p.eyeIcon;
                p.passwordVisible = !p.passwordVisible;
                EditText f = p.passwordField;
                // The cursor position is read before the input type changes and restored
                // afterwards, clamped to the text length. getSelectionEnd returns -1 when there is
                // no selection, which becomes 0.
                int pos = f.getSelectionEnd();
                // Visible means the transformation is removed and the open-eye icon is shown;
                // hidden restores password masking and the eye-off icon.
                if (p.passwordVisible) {
                    f.setInputType(524433);
                    f.setTransformationMethod(null);
                    eye.setImageResource(R.drawable.ic_password_eye);
                } else {
                    f.setInputType(524417);
                    f.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    eye.setImageResource(R.drawable.ic_password_eye_off);
                }
                f.setSelection(Math.max(0, Math.min(pos, f.length())));
                break;
            }
        }
    }
}
