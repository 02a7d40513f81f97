/*
 * Runnable that clears a PatternLockView's drawn pattern and then accepts touches again.
 */
package app.biometric;

import com.syvinor.applock.business.security.PatternLockView;

public final class PatternResetTask implements Runnable {
    public final PatternLockView view;
    public PatternResetTask(PatternLockView view) { this.view = view; }

    @Override
    public void run() { PatternLockView v = view; v.reset(); v.setTouchEnabled(true); }
}
