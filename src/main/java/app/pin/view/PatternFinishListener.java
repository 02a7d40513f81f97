/*
 * Called when a pattern drawing ends. It turns the drawn nodes into a digit string and drives the
 * view's step machine (STEP_SET, STEP_CONFIRM, STEP_COMPLETE) by the same rules PinKeypadListener
 * applies to PINs. It returns 0 after storing a new pattern, 1 on a match and 2 otherwise.
 */
package app.pin.view;

import com.syvinor.applock.business.security.PatternLockView;

import app.lock.applist.LockType;

public final class PatternFinishListener implements PatternLockView.PatternFinishCallback {
    public final PatternSecurityView view;

    @Override
    public final int onFinish(PatternLockView.PatternResult it) {
        PatternSecurityView view = this.view;
        if (view.touchCount < 4) {
            // Too few nodes: reset and report a wrong pattern unless a new one is being set
            view.touchCount = 0;
            if ((view.STEP != 111)) {
                view.verify("___");
            }
        } else {
            view.touchCount = 0;
            String pw = "";
            String string = it.string;
            // Drops the first and last characters and joins the dash-separated parts, so
            // "[0-4-8-7]" becomes "0487". The string needs at least two characters for the
            // substring call.
            String substring = string.substring(1, string.length() - 1);
            String[] split = substring.split("-");
            for (int i = 0; i < split.length; i++) {
                pw = new StringBuilder().append(pw).append(split[i]).toString();
            }
            // A new drawing after a completed match is checked again as a confirmation.
            if (view.STEP == 333) {
                view.STEP = 222;
            }
            // The first drawing in set mode is kept as securityInfo for the confirm step, with
            // retryCount taken from LockType.pattern.NUM.
            if (view.STEP == 111) {
                view.retryCount = LockType.pattern.NUM;
                view.securityInfo = pw;
                view.listener.onSucessUnLock();
                view.STEP = 222;
                return 0;
            }
            if (view.verify(pw)) {
                view.STEP = 333;
                return 1;
            }
        }
        return 2;
    }

    public PatternFinishListener(PatternSecurityView view) {
        this.view = view;
    }
}
