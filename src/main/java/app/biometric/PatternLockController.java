/*
 * Connects pattern drawing events to a PatternSecurityView. onNodeTouched counts touches in
 * attemptCount. onFinish uses that count to reject short patterns, store the first pattern during
 * setup, or check a pattern through checkPassword, resetting the count each time.
 */
package app.biometric;

import com.syvinor.applock.business.lock.ConstLockScreen;
import com.syvinor.applock.business.security.PatternFinishListener;
import com.syvinor.applock.business.security.PatternLockView;
import com.syvinor.applock.business.security.PatternSecurityView;

public final class PatternLockController implements PatternFinishListener, OnNodeTouchListener {
    public final PatternSecurityView owner;
    public PatternLockController(PatternSecurityView owner) { this.owner = owner; }

    // Returns 0 when a new pattern is stored, 1 when the pattern matches, 2 otherwise
    @Override
    public int onFinish(PatternLockView.PatternData patternData) {
        // With fewer than four node touches, for example three, attemptCount is 3 and 2 is
        // returned. Outside STEP_SET, checkPassword first runs on a fixed string so its result
        // handling fires. In STEP_SET nothing is stored.
        if (owner.attemptCount < 4) {
            owner.attemptCount = 0;
            if (owner.STEP != owner.STEP_SET) { owner.checkPassword("___"); return 2; }
        } else {
            owner.attemptCount = 0;
            String code = patternData.toStoredCode();
            if (owner.STEP == owner.STEP_COMPLETE) owner.STEP = owner.STEP_CONFIRM;
            // owner.listener must be set before a setup pattern is finished, since it is called
            // without a check.
            if (owner.STEP == owner.STEP_SET) { owner.lockType = ConstLockScreen.LOCK_TYPE.pattern.NUM; owner.password = code; owner.listener.onSucessUnLock(); owner.STEP = owner.STEP_CONFIRM; return 0; }
            // Check pattern via parent delegation
            if (owner.checkPassword(code)) { owner.STEP = owner.STEP_COMPLETE; return 1; }
        }
        return 2;
    }

    @Override
    public void onNodeTouched(int pointId) { owner.attemptCount++; }
}
