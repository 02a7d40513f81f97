/*
 * Text password screen used both to set a new password and to unlock. In setup mode the first
 * submit stores a pending password of at least MIN_LENGTH characters and moves to STEP_CONFIRM;
 * the next submit goes through SecurityView.checkPassword against that pending password. In unlock
 * mode every submit is checked against the stored password. errorShown links the parts: showError
 * sets it, and editing, clearing or resetView drop it so that updateHelper can refresh the hint
 * again.
 */
package app.biometric;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatImageView;

import com.syvinor.applock.R;
import com.syvinor.applock.appbase.stringresource.SRMapper;
import com.syvinor.applock.appbase.view.AutoSetText;
import com.syvinor.applock.business.lock.ConstLockScreen;

import app.image2.PinFeedback;

public class PasswordLockView extends SecurityView {
    public static final int MIN_LENGTH = 4;
    public boolean passwordVisible = false;
    public boolean errorShown = false;
    public final AppCompatImageView eyeIcon;
    public final EditText passwordField;
    public final AutoSetText helperText;
    public final AppCompatImageView helperIcon;
    public final AutoSetText okButton;

    /**
     * The single-argument form is setup mode and starts at STEP_SET.
     */
    public PasswordLockView(Context context) {
        super(context, R.layout.security_password);
        this.setupMode = true;
        // The views are looked up before bindListeners and updateButton, because both use them.
        passwordField = contentView.findViewById(R.id.sp_et_password);
        eyeIcon = contentView.findViewById(R.id.sp_iv_eye);
        helperText = contentView.findViewById(R.id.sp_tv_helper);
        helperIcon = contentView.findViewById(R.id.sp_iv_helper);
        okButton = contentView.findViewById(R.id.sp_btn_ok);
        STEP = STEP_SET;
        bindListeners();
        updateButton();
    }

    /**
     * This form is unlock mode and starts directly at STEP_CONFIRM.
     */
    public PasswordLockView(Context context, boolean z) {
        super(context, R.layout.security_password);
        this.setupMode = false;
        passwordField = contentView.findViewById(R.id.sp_et_password);
        eyeIcon = contentView.findViewById(R.id.sp_iv_eye);
        helperText = contentView.findViewById(R.id.sp_tv_helper);
        helperIcon = contentView.findViewById(R.id.sp_iv_helper);
        okButton = contentView.findViewById(R.id.sp_btn_ok);
        STEP = STEP_CONFIRM;
        bindListeners();
        updateButton();
    }

    @Override
    public final void resetView() {
        passwordField.setText("");
        if (errorShown) {
            errorShown = false;
            contentView.findViewById(R.id.sp_ll_field).setBackgroundResource(R.drawable.bg_password_field);
            updateHelper();
        }
    }

    @Override
    public final void handleWrongPassword() {
        super.handleWrongPassword();
        // PinFeedback is used only when unlocking. The error text is SBUA2442 in setup and
        // SBUA2439 when unlocking.
        if (!setupMode) PinFeedback.INSTANCE.onWrong(getContext());
        showError(setupMode ? R.string.SBUA2442 : R.string.SBUA2439);
    }

    /**
     * Unlock mode shows one button label and hides the helper. Setup shows SBUA0062 while choosing
     * and SBUA2443 while confirming, then refreshes the helper.
     */
    public final void updateButton() {
        if (!this.setupMode) {
            SRMapper.instance.set(this.okButton, R.string.SBUA2444);
            this.helperText.setText("");
            this.helperIcon.setVisibility(View.GONE);
        } else {
            SRMapper.instance.set(this.okButton, this.STEP == this.STEP_SET ? R.string.SBUA0062 : R.string.SBUA2443);
            updateHelper();
        }
    }

    @Override
    public void destroy() {
        // Hides the keyboard while the field still has a window token, before the base class
        // teardown.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
        }
        super.destroy();
    }

    public final void bindListeners() {
        onViewCreated();
        // The keyboard's editor action is routed through SearchEditorActionListener with code 3.
        passwordField.setOnEditorActionListener(new com.syvinor.applock.feature.docviewer.viewer.SearchEditorActionListener(this, 3));
        contentView.findViewById(R.id.sp_btn_ok).setOnClickListener(new PasswordClickListener(this, 0));
        eyeIcon.setOnClickListener(new PasswordClickListener(this, 1));
        passwordField.addTextChangedListener(new PasswordTextWatcher(this));
        // Focus is requested 150 ms later, giving the view time to attach.
        passwordField.postDelayed(new FocusOrClearTask(this, 0), 150L);
    }

    public final void updateHelper() {
        // No hint is shown in unlock mode, and an error message stays until editing clears
        // errorShown.
        if (!this.setupMode || this.errorShown) {
            return;
        }
        EditText editText = this.passwordField;
        Editable text = editText.getText();
        int length = text == null ? 0 : editText.getText().length();
        if (this.STEP != this.STEP_SET) {
            SRMapper.instance.set(this.helperText, R.string.SBUA2437);
            this.helperText.setTextColor(-7564127);
            this.helperIcon.setVisibility(View.GONE);
        } else {
            // Example: with three characters the hint keeps the first color and hides helperIcon;
            // at four it switches color and shows the icon.
            boolean longEnough = length >= MIN_LENGTH;
            SRMapper.instance.set(this.helperText, R.string.SBUA2438);
            this.helperText.setTextColor(longEnough ? -13722005 : -7564127);
            this.helperIcon.setVisibility(longEnough ? View.VISIBLE : View.GONE);
        }
    }

    public final void showError(int messageRes) {
        // Stays set until the text changes, the field is cleared or resetView runs.
        errorShown = true;
        contentView.findViewById(R.id.sp_ll_field).setBackgroundResource(R.drawable.bg_password_field_error);
        helperIcon.setVisibility(View.GONE);
        SRMapper.instance.set(helperText, messageRes);
        helperText.setTextColor(-444851);
        contentView.findViewById(R.id.sp_ll_field).startAnimation(
                AnimationUtils.loadAnimation(getContext(), R.anim.shake));
    }

    public final void submit() {
        String input = passwordField.getText() == null ? "" : passwordField.getText().toString();
        // Empty input is ignored, with no error and no step change.
        if (input.isEmpty()) return;
        if (setupMode && this.STEP == this.STEP_SET) {
            // Example: "12" has length 2, below MIN_LENGTH 4, so the length hint is shown as an
            // error and the step stays STEP_SET; "1234" becomes the pending password.
            if (input.length() < MIN_LENGTH) {
                showError(R.string.SBUA2438);
            } else {
                this.lockType = ConstLockScreen.LOCK_TYPE.password.NUM;
                this.password = input;
                this.STEP = this.STEP_CONFIRM;
                // The listener's onSucessUnLock also reports that the first entry was taken. The
                // field is cleared 200 ms later for the confirm entry.
                if (this.listener != null) this.listener.onSucessUnLock();
                new Handler().postDelayed(new FocusOrClearTask(this, 1), 200L);
            }
        } else {
            // A finished view drops back to STEP_CONFIRM, so a new entry is checked again rather
            // than staying complete.
            if (this.STEP == this.STEP_COMPLETE) this.STEP = this.STEP_CONFIRM;
            // checkPassword reports the outcome to the listener and runs the wrong-password
            // handling on a mismatch.
            if (checkPassword(input)) {
                this.STEP = this.STEP_COMPLETE;
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) imm.hideSoftInputFromWindow(this.passwordField.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Regaining window focus refocuses the field and reopens the keyboard unless the entry has
        // already succeeded.
        if (hasFocus && this.STEP != this.STEP_COMPLETE) {
            this.passwordField.postDelayed(new FocusOrClearTask(this, 0), 150L);
        }
    }

    @Override
    public boolean performClick() {
        super.performClick();
        return true;
    }
}
