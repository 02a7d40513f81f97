/*
 * A four-digit PIN entry view built on the security_pin_num layout that SecurityView inflates.
 * Each digit key and the back key get the same keyListener instance. The digits typed so far live
 * in pin, with digitCount as their count, and four indicator dots v_pw_1 to v_pw_4 show progress.
 * deleteLastDigit trims one digit and restores the dot at the new count, and reset repeats it
 * until nothing is left. notifyWrong paints every dot in the error style, while white mode swaps
 * the dot, key text and close icon to white variants.
 */
package app.pin.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.syvinor.applock.R;
import com.syvinor.applock.appbase.view.AutoSetText;

public class PinKeypad extends SecurityView {

    public final View.OnClickListener keyListener;
    /**
     * Number of digits entered; deleteLastDigit keeps it equal to pin's length and clamps it back
     * to 0 if it ever reaches zero or below.
     */
    public int digitCount;
    /**
     * Digits entered so far, trimmed with substring so its length follows digitCount.
     */
    public String pin;

    /**
     * Fixed at construction; picks the empty-dot drawable in deleteLastDigit and makes
     * onCreateView apply replaceViewWhiteMode.
     */
    public boolean whiteMode;

    /**
     * Sets verifyMode to true before onCreateView runs, so STEP becomes 111 for this constructor.
     */
    public PinKeypad(Context context) {
        super(context, R.layout.security_pin_num);
        this.digitCount = 0;
        this.pin = "";
        this.whiteMode = false;
        this.keyListener = new PinKeypadListener(this);
        this.verifyMode = true;
        this.onCreateView();
    }

    /**
     * Leaves verifyMode as SecurityView sets it, which onCreateView reads to choose STEP.
     */
    public PinKeypad(Context context, boolean whiteMode) {
        super(context, R.layout.security_pin_num);
        this.digitCount = 0;
        this.pin = "";
        this.whiteMode = false;
        this.keyListener = new PinKeypadListener(this);
        this.whiteMode = whiteMode;
        // Must run after keyListener is assigned, since onViewCreated attaches keyListener to
        // every key and would otherwise attach null.
        this.onCreateView();
    }

    @Override
    public void reset() {
        // The do-while calls deleteLastDigit at least once, so an empty keypad still has pin reset
        // to "". With three digits it makes three calls, clearing dots 3, 2 and 1 in turn.
        do {
            this.deleteLastDigit();
        } while (this.digitCount > 0);
    }

    @Override
    public void notifyWrong() {
        // Only deleteLastDigit restores a dot afterwards, one dot per removed digit.
        super.notifyWrong();
        this.contentView.findViewById(R.id.v_pw_1).setBackgroundResource(R.drawable.oval_pin_no_f9364d);
        this.contentView.findViewById(R.id.v_pw_2).setBackgroundResource(R.drawable.oval_pin_no_f9364d);
        this.contentView.findViewById(R.id.v_pw_3).setBackgroundResource(R.drawable.oval_pin_no_f9364d);
        this.contentView.findViewById(R.id.v_pw_4).setBackgroundResource(R.drawable.oval_pin_no_f9364d);
    }

    public final void deleteLastDigit() {
        // Does nothing to the dots when empty. Example: pin "123", count 3 becomes 2, pin becomes
        // "12" and case 2 clears v_pw_3.
        if (this.digitCount >= 1) {
            --this.digitCount;
            this.pin = this.pin.substring(0, digitCount);
            // Clear the indicator dot of the removed digit
            switch (this.digitCount) {
                case 0:
                    this.contentView.findViewById(R.id.v_pw_1).setBackgroundResource(this.whiteMode ? R.drawable.oval_pin_no_white_transparent : R.drawable.oval_pin_no_c1bfbf);
                    break;
                case 1:
                    this.contentView.findViewById(R.id.v_pw_2).setBackgroundResource(this.whiteMode ? R.drawable.oval_pin_no_white_transparent : R.drawable.oval_pin_no_c1bfbf);
                    break;
                case 2:
                    this.contentView.findViewById(R.id.v_pw_3).setBackgroundResource(this.whiteMode ? R.drawable.oval_pin_no_white_transparent : R.drawable.oval_pin_no_c1bfbf);
                    break;
                case 3:
                    this.contentView.findViewById(R.id.v_pw_4).setBackgroundResource(this.whiteMode ? R.drawable.oval_pin_no_white_transparent : R.drawable.oval_pin_no_c1bfbf);
                    break;
            }
        }
        // Clamps a zero or negative count and empties pin, so reset and repeated back presses
        // never go below zero.
        if (this.digitCount <= 0) {
            this.digitCount = 0;
            this.pin = "";
        }
    }

    public void onCreateView() {
        this.onViewCreated();
        // STEP lives in SecurityView; it is set to 111 when verifyMode is on, otherwise 222.
        STEP = this.verifyMode ? 111 : 222;
        if (whiteMode) {
            this.replaceViewWhiteMode();
        }
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        // All ten digit keys and ll_pw_back share one listener instance, so the listener receives
        // the clicked view to tell them apart.
        this.contentView.findViewById(R.id.tv_pw_0).setOnClickListener(this.keyListener);
        this.contentView.findViewById(R.id.tv_pw_1).setOnClickListener(this.keyListener);
        this.contentView.findViewById(R.id.tv_pw_2).setOnClickListener(this.keyListener);
        this.contentView.findViewById(R.id.tv_pw_3).setOnClickListener(this.keyListener);
        this.contentView.findViewById(R.id.tv_pw_4).setOnClickListener(this.keyListener);
        this.contentView.findViewById(R.id.tv_pw_5).setOnClickListener(this.keyListener);
        this.contentView.findViewById(R.id.tv_pw_6).setOnClickListener(this.keyListener);
        this.contentView.findViewById(R.id.tv_pw_7).setOnClickListener(this.keyListener);
        this.contentView.findViewById(R.id.tv_pw_8).setOnClickListener(this.keyListener);
        this.contentView.findViewById(R.id.tv_pw_9).setOnClickListener(this.keyListener);
        this.contentView.findViewById(R.id.ll_pw_back).setOnClickListener(this.keyListener);
    }

    @Override
    public boolean performClick() {
        // Returns true whatever the superclass result is.
        super.performClick();
        return true;
    }

    /**
     * Repaints the four dots with the white transparent drawable and sets every digit key's text
     * to white. It also swaps btnClosePopup's icon for the white cancel image. The digit keys are
     * cast to AutoSetText, so the layout must declare them with that type or the cast throws.
     */
    public void replaceViewWhiteMode() {
        this.contentView.findViewById(R.id.v_pw_1).setBackground(getResources().getDrawable(R.drawable.oval_pin_no_white_transparent));
        this.contentView.findViewById(R.id.v_pw_2).setBackground(getResources().getDrawable(R.drawable.oval_pin_no_white_transparent));
        this.contentView.findViewById(R.id.v_pw_3).setBackground(getResources().getDrawable(R.drawable.oval_pin_no_white_transparent));
        this.contentView.findViewById(R.id.v_pw_4).setBackground(getResources().getDrawable(R.drawable.oval_pin_no_white_transparent));

        ((AutoSetText) this.contentView.findViewById(R.id.tv_pw_0)).setTextColor(Color.WHITE);
        ((AutoSetText) this.contentView.findViewById(R.id.tv_pw_1)).setTextColor(Color.WHITE);
        ((AutoSetText) this.contentView.findViewById(R.id.tv_pw_2)).setTextColor(Color.WHITE);
        ((AutoSetText) this.contentView.findViewById(R.id.tv_pw_3)).setTextColor(Color.WHITE);
        ((AutoSetText) this.contentView.findViewById(R.id.tv_pw_4)).setTextColor(Color.WHITE);
        ((AutoSetText) this.contentView.findViewById(R.id.tv_pw_5)).setTextColor(Color.WHITE);
        ((AutoSetText) this.contentView.findViewById(R.id.tv_pw_6)).setTextColor(Color.WHITE);
        ((AutoSetText) this.contentView.findViewById(R.id.tv_pw_7)).setTextColor(Color.WHITE);
        ((AutoSetText) this.contentView.findViewById(R.id.tv_pw_8)).setTextColor(Color.WHITE);
        ((AutoSetText) this.contentView.findViewById(R.id.tv_pw_9)).setTextColor(Color.WHITE);
        ((AutoSetText) this.contentView.findViewById(R.id.tv_pw_9)).setTextColor(Color.WHITE);
        ((AppCompatImageView) this.contentView.findViewById(R.id.btnClosePopup)).setImageDrawable(getResources().getDrawable(R.drawable.pin_ic_cancel_white));
    }
}
