/*
 * Handles each keypad press for a four-digit PIN: the back key removes a digit, and a digit key
 * fills the next indicator dot and appends the key's label to pin. At the fourth digit it applies
 * the step rules. In STEP_SET the PIN is saved as securityInfo, the listener gets onSucessUnLock,
 * STEP moves to STEP_CONFIRM, and the dots are cleared 200 ms later. In any other step the PIN is
 * verified, and a match sets STEP_COMPLETE.
 */
package app.pin.view;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.syvinor.applock.R;

import app.lock.applist.LockType;

public final class PinKeypadListener implements View.OnClickListener {
    public final PinKeypad helper;

    @Override
    public final void onClick(View it) {
        PinKeypad keypad = helper;
        if (it.getId() == R.id.ll_pw_back) {
            keypad.deleteLastDigit();
            return;
        }
        // Presses after the fourth digit are ignored until digits are removed, because digitCount
        // stays at 4.
        if (keypad.digitCount < 4) {
            keypad.digitCount++;
            switch (keypad.digitCount) {
                case 1:
                    keypad.contentView.findViewById(R.id.v_pw_1).setBackground(keypad.getResources().getDrawable(!keypad.whiteMode ? R.drawable.oval_pin_no_5c6ab0 : R.drawable.oval_pin_no_white));
                    break;
                case 2:
                    keypad.contentView.findViewById(R.id.v_pw_2).setBackground(keypad.getResources().getDrawable(!keypad.whiteMode ? R.drawable.oval_pin_no_5c6ab0 : R.drawable.oval_pin_no_white));
                    break;
                case 3:
                    keypad.contentView.findViewById(R.id.v_pw_3).setBackground(keypad.getResources().getDrawable(!keypad.whiteMode ? R.drawable.oval_pin_no_5c6ab0 : R.drawable.oval_pin_no_white));
                    break;
                case 4:
                    keypad.contentView.findViewById(R.id.v_pw_4).setBackground(keypad.getResources().getDrawable(!keypad.whiteMode ? R.drawable.oval_pin_no_5c6ab0 : R.drawable.oval_pin_no_white));
                    break;
            }
            // The pressed view must be a TextView whose text is the digit; its trimmed text is
            // appended.
            keypad.pin += ((TextView) it).getText().toString().trim();
            if (keypad.digitCount == 4) {
                // A new four-digit entry after a completed match goes through confirmation again.
                if (keypad.STEP == 333) {
                    keypad.STEP = 222;
                }
                if (keypad.STEP == 111) {
                    keypad.retryCount = LockType.pin.NUM;
                    keypad.securityInfo = keypad.pin;
                    keypad.listener.onSucessUnLock();
                    keypad.STEP = 222;
                    new Handler().postDelayed(new PinResetRunnable(keypad), 200);
                    return;
                }
                if (keypad.verify(keypad.pin)) {
                    keypad.STEP = 333;
                }
            }
        }
    }

    public PinKeypadListener(PinKeypad helper) {
        this.helper = helper;
    }
}
