/*
 * Base view for the PIN and pattern screens. It inflates the given layout as contentView, holds
 * the step state and the entered or stored secret, and reports results through SecurityListener.
 * Subclasses call verify, override the empty hooks, and rely on notifyWrong to schedule reset.
 */
package app.pin.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import app.preferences.AppPreferences2;

public class SecurityView extends FrameLayout {
    public FrameLayout contentView;
    public String password;
    public SecurityListener listener;
    /**
     * Holds one of the three constants below: subclasses move it from STEP_SET to STEP_CONFIRM
     * after the first entry and to STEP_COMPLETE on a match.
     */
    public int STEP = 0;
    public final int STEP_SET = 111;
    public final int STEP_CONFIRM = 222;
    public final int STEP_COMPLETE = 333;
    public Context context;
    /**
     * -1 means no first entry has been recorded yet, and verify in verifyMode rejects every input
     * until it is raised.
     */
    public int retryCount = -1;
    public String securityInfo = "";
    public boolean verifyMode = false;

    public SecurityView(Context context, int id) {
        super(context);
        this.context = context;
        contentView = (FrameLayout) LayoutInflater.from(context).inflate(id, null, false);
        addView(contentView);
    }

    public interface SecurityListener {

        void onWrongPassword();

        void onSecurityInfo(int retryCount, String passwordInfo);

        void onSucessUnLock();

        void onChangeSecurityMode();
    }

    public void setOnSecurityListener(SecurityListener listener) {
        this.listener = listener;
    }

    /**
     * In verifyMode the input is compared with the first entry in securityInfo, which must be
     * non-empty with retryCount above -1, and a match reports onSecurityInfo. Otherwise the stored
     * lock-screen password is read fresh on each call, and a match reports onSucessUnLock. Any
     * mismatch goes to notifyWrong.
     */
    public boolean verify(String pwd) {
        boolean isValid;
        if (this.verifyMode) {
            isValid = pwd.equals(this.securityInfo) && this.securityInfo.length() > 0 && retryCount > -1;
        } else {
            this.password = AppPreferences2.instance.getLockscreen_lockPassword(context);
            isValid = pwd.equals(this.password);
        }
        if (!isValid) {
            notifyWrong();
        } else if (this.verifyMode) {
            if (this.listener != null) {
                this.listener.onSecurityInfo(retryCount, this.securityInfo);
            }
        } else if (this.listener != null) {
            this.listener.onSucessUnLock();
        }
        return isValid;
    }


    @Override
    public boolean performClick() {
        super.performClick();
        return true;
    }

    public void notifyWrong() {
        if (this.listener != null) {
            this.listener.onWrongPassword();
        }
        // new Handler() binds to the calling thread's looper, so this must run on a looper thread;
        // reset runs one second later.
        new Handler().postDelayed(this::reset, 1000);
    }

    public void reset() {
    }


    public void destroy() {

    }

    public void onSecurityDisable() {

    }

    public void onSecurityEnable() {

    }

    public void onViewCreated() {
    }
}
