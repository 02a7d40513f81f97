/*
 * Drives a numeric PIN keypad of 4 or 6 digits, filling one dot per accepted key and keeping
 * enteredCount, enteredPin and the filled dots in step. In setup mode a full entry is stored as
 * the new password and reported through the listener. Otherwise it is checked with checkPassword.
 * STEP carries the phase: 111 while setting up, 222 while verifying, and 333 after a successful
 * check. onCreateView must run after the dots and keys exist in the inflated layout, and it sets
 * STEP only after they are wired.
 */
package app.biometric;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.syvinor.applock.R;
import com.syvinor.applock.appbase.storage.SP;
import com.syvinor.applock.appbase.view.AutoSetText;
import com.syvinor.applock.business.lock.ConstLockScreen;

import app.dispatch2.ClickDispatcher;
import app.image2.PinFeedback;
import tasks.DispatchRunnable;

/**
 * Extends SecurityView, which supplies contentView, setupMode, STEP, listener, password and
 * lockType.
 */
public class PinKeypadView extends SecurityView {
    /**
     * When true, dots and key text use the white styling set by replaceViewWhiteMode.
     */
    public final boolean whiteMode;
    public static final int INITIAL_INDEX = 0;
    /**
     * Only 4 or 6 are ever assigned, since each constructor maps any other value to 4.
     */
    public int pinLength = 4;
    /**
     * Counts accepted digits and doubles as the index of the next dot to fill.
     */
    public int enteredCount = 0;
    /**
     * Sized for the longest PIN. Slots at pinLength and above are hidden.
     */
    public final View[] pinDots = new View[6];
    public String enteredPin = "";
    /**
     * One listener built from this view with code 12, shared by all ten digit keys and the back
     * key.
     */
    public final View.OnClickListener keyClickListener = new ClickDispatcher(this, 12);

    public PinKeypadView(Context context) {
        super(context, R.layout.security_pin_num);
        // A stored length other than 6 falls back to 4, so a stored 5 gives a 4-digit keypad.
        int lengthPin = SP.instance.getLockscreen_lockPinLength(context);
        pinLength = lengthPin == 6 ? 6 : 4;
        whiteMode = false;
        setupMode = true;
        onCreateView();
    }

    /**
     * setupMode is not set here and keeps the value it already has in SecurityView.
     */
    public PinKeypadView(Context context, boolean replaceMode) {
        super(context, R.layout.security_pin_num);
        this.whiteMode = replaceMode;
        int lengthPin = SP.instance.getLockscreen_lockPinLength(context);
        pinLength = lengthPin == 6 ? 6 : 4;
        onCreateView();
    }

    public PinKeypadView(Context context, int lengthPin) {
        super(context, R.layout.security_pin_num);
        // The length comes from the caller, not from storage. For example, 8 becomes 4.
        pinLength = lengthPin == 6 ? 6 : 4;
        whiteMode = false;
        setupMode = true;
        onCreateView();
    }

    // Handles a digit key or the back key of the keypad.
    public static void handleKeyPress(PinKeypadView view, View v) {
        int max = view.pinLength;
        if (v.getId() == R.id.ll_pw_back) {
            // Touch feedback on back is given only outside setup mode and only when there is a
            // digit to remove.
            if (!view.setupMode && view.enteredCount >= INITIAL_INDEX + 1) {
                PinFeedback.INSTANCE.onTouch(view.getContext());
            }
            view.deleteLastDigit();
        } else if (view.enteredCount < max) {
            if (!view.setupMode) {
                PinFeedback.INSTANCE.onTouch(view.getContext());
            }
            view.pinDots[view.enteredCount].setBackground(view.getResources().getDrawable(
                    view.whiteMode
                            ? R.drawable.oval_pin_no_white
                            : R.drawable.oval_pin_no_5c6ab0));
            view.enteredCount += 1;
            // Appends the key's trimmed label, so each digit key must show exactly one character
            // for deleteLastDigit to stay in step.
            view.enteredPin += ((TextView) v)
                    .getText()
                    .toString().trim();
            if (view.enteredCount == max) {
                // A full entry after a successful check first drops back to the verifying phase,
                // so it is checked again.
                if (view.STEP == 333) {
                    view.STEP = 222;
                }
                // In setup mode the entered digits become the password, and the phase moves to
                // verifying.
                if (view.STEP == 111) {
                    view.lockType = ConstLockScreen.LOCK_TYPE.pin.NUM;
                    view.password = view.enteredPin;
                    view.listener.onSucessUnLock();
                    view.STEP = 222;
                    // Posts a second dispatch step with code 9 after 200 ms on a Handler bound to
                    // the calling thread's looper.
                    new Handler().postDelayed(new DispatchRunnable(view, 9), 200);
                } else if (view.checkPassword(view.enteredPin)){
                    view.STEP = 333;
                }
            }
        }
    }

    @Override
    public final void resetView() {
        // A do-while so the clearing runs at least once, even with nothing entered.
        // deleteLastDigit then just resets the count and string, so the loop ends.
        do {
            deleteLastDigit();
        }
        while (enteredCount > 0);
    }

    @Override
    public final void handleWrongPassword() {
        super.handleWrongPassword();

        if (!setupMode) {
            PinFeedback.INSTANCE.onWrong(getContext());
        }

        // Every visible dot gets the wrong-entry drawable, including dots not yet filled.
        for (int i = 0; i < pinLength; i++) {
            pinDots[i].setBackgroundResource(R.drawable.oval_pin_no_f9364d);

        }
    }

    public final void deleteLastDigit() {
        if (enteredCount >= INITIAL_INDEX + 1) {
            enteredCount -= 1;
            // Cuts the string to the new count, so "123" with a count of 3 becomes "12" with a
            // count of 2. The freed dot is then shown as empty.
            enteredPin = enteredPin.substring(INITIAL_INDEX, enteredCount);
            pinDots[enteredCount].setBackgroundResource(
                    whiteMode
                            ? R.drawable.oval_pin_no_white_transparent
                            : R.drawable.oval_pin_no_c1bfbf);
        }
        // Keeps the count from going negative and clears the string once nothing is left.
        if (enteredCount <= 0) {
            enteredCount = 0;
            enteredPin = "";
        }
    }

    public void onCreateView() {
        onViewCreated();
        // The phase starts at 111 in setup mode and at 222 otherwise.
        STEP = setupMode ? 111 : 222;
        // The white restyling runs after onViewCreated because it needs the dots already looked
        // up.
        if (whiteMode) {
            replaceViewWhiteMode();
        }
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        pinDots[INITIAL_INDEX]  = contentView.findViewById(R.id.v_pw_1);
        pinDots[INITIAL_INDEX + 1] = contentView.findViewById(R.id.v_pw_2);
        pinDots[INITIAL_INDEX + 2] = contentView.findViewById(R.id.v_pw_3);
        pinDots[INITIAL_INDEX + 3] = contentView.findViewById(R.id.v_pw_4);
        pinDots[INITIAL_INDEX + 4] = contentView.findViewById(R.id.v_pw_5);
        pinDots[INITIAL_INDEX + 5] = contentView.findViewById(R.id.v_pw_6);
        // With pinLength 4, dots 5 and 6 are set GONE. Null slots are skipped in case the layout
        // lacks a dot.
        for (int i = 0; i < pinDots.length; i++) {
            if (pinDots[i] != null) {
                pinDots[i].setVisibility(i < pinLength ? VISIBLE : GONE);
            }
        }

        View.OnClickListener l = keyClickListener;

        contentView.findViewById(R.id.tv_pw_0).setOnClickListener(l);
        contentView.findViewById(R.id.tv_pw_1).setOnClickListener(l);
        contentView.findViewById(R.id.tv_pw_2).setOnClickListener(l);
        contentView.findViewById(R.id.tv_pw_3).setOnClickListener(l);
        contentView.findViewById(R.id.tv_pw_4).setOnClickListener(l);
        contentView.findViewById(R.id.tv_pw_5).setOnClickListener(l);
        contentView.findViewById(R.id.tv_pw_6).setOnClickListener(l);
        contentView.findViewById(R.id.tv_pw_7).setOnClickListener(l);
        contentView.findViewById(R.id.tv_pw_8).setOnClickListener(l);
        contentView.findViewById(R.id.tv_pw_9).setOnClickListener(l);
        contentView.findViewById(R.id.ll_pw_back).setOnClickListener(l);
    }

    @Override
    public boolean performClick() {
        // Always reports the click as handled, whatever the superclass returns.
        super.performClick();
        return true;
    }

    public void replaceViewWhiteMode() {
        for (View dot : pinDots) {
            if (dot != null) {
                // Shows each dot as empty in the white style, overriding the layout's default
                // background.
                dot.setBackground(getResources().getDrawable(R.drawable.oval_pin_no_white_transparent));
            }
        }
        ((AutoSetText) contentView.findViewById(R.id.tv_pw_0)).setTextColor(0xFFFFFFFF);
        ((AutoSetText) contentView.findViewById(R.id.tv_pw_1)).setTextColor(0xFFFFFFFF);
        ((AutoSetText) contentView.findViewById(R.id.tv_pw_2)).setTextColor(0xFFFFFFFF);
        ((AutoSetText) contentView.findViewById(R.id.tv_pw_3)).setTextColor(0xFFFFFFFF);
        ((AutoSetText) contentView.findViewById(R.id.tv_pw_4)).setTextColor(0xFFFFFFFF);
        ((AutoSetText) contentView.findViewById(R.id.tv_pw_5)).setTextColor(0xFFFFFFFF);
        ((AutoSetText) contentView.findViewById(R.id.tv_pw_6)).setTextColor(0xFFFFFFFF);
        ((AutoSetText) contentView.findViewById(R.id.tv_pw_7)).setTextColor(0xFFFFFFFF);
        ((AutoSetText) contentView.findViewById(R.id.tv_pw_8)).setTextColor(0xFFFFFFFF);
        ((AutoSetText) contentView.findViewById(R.id.tv_pw_9)).setTextColor(0xFFFFFFFF);
        ((AppCompatImageView) contentView.findViewById(R.id.btnClosePopup)).setImageDrawable(getResources().getDrawable(R.drawable.pin_ic_cancel_white));
    }
}
