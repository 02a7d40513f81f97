/*
 * Base lock-screen view holding the state its subclasses and PatternLockController work with. That
 * state covers the step (STEP_SET, STEP_CONFIRM, STEP_COMPLETE), the pending lockType and
 * password, setupMode and the SecurityListener. checkPassword is the shared check, and subclasses
 * override the empty hooks.
 */
package app.biometric;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.syvinor.applock.appbase.storage.SP;

import tasks.DispatchRunnable;

/**
 * Tampilan dasar untuk layar keamanan kunci.
 */
public class SecurityView extends FrameLayout {
    public final int STEP_SET = 111;
    public final int STEP_CONFIRM = 222;
    public final int STEP_COMPLETE = 333;
    public final Context context;
    public final FrameLayout contentView;
    /**
     * -1 means no lock type has been chosen yet, which makes every setup check fail.
     */
    public int lockType = -1;
    public String password;
    public int STEP = 0;
    public boolean setupMode = false;
    public SecurityListener listener;

    public SecurityView(Context context, int layoutRes) {
        super(context);
        password = "";
        this.context = context;
        // Inflated without a parent, then added here as the first child.
        contentView = (FrameLayout) LayoutInflater.from(context).inflate(layoutRes, null, false);
        addView(contentView);
    }

    /**
     * In setup, input must match a non-empty pending password with a lock type set. Otherwise it is
     * compared with the stored lock password. input must not be null.
     */
    public final boolean checkPassword(String input) {
        // Example in setup: a pending "1234" with a lock type set matches the input "1234"; with
        // an empty pending password no input matches.
        boolean matches = setupMode
                ? input.equals(password) && password.length() > 0 && lockType > -1
                : input.equals(SP.instance.getLockscreen_lockPassword(context));
        if (!matches) {
            handleWrongPassword();
        } else if (setupMode) {
            if (listener != null) {
                listener.onSecurityInfo(lockType, password);
            }
        } else if (listener != null) {
            listener.onSucessUnLock();
        }
        return matches;
    }

    public void resetView() {
    }

    public void handleWrongPassword() {
        if (listener != null) {
            listener.onWrongPassword();
        }
        // After notifying the listener, posts DispatchRunnable code 8 on this view one second
        // later, using the calling thread's looper.
        new Handler().postDelayed(new DispatchRunnable(this, 8), 1000);
    }

    public void destroy() {
    }

    public void onSecurityDisable() {
    }

    public void onSecurityEnable() {
    }

    public void onViewCreated() {
    }

    @Override
    public boolean performClick() {
        super.performClick();
        return true;
    }

    public void setOnSecurityListener(SecurityListener securityListener) {
        listener = securityListener;
    }
}
