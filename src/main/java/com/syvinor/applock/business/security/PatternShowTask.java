/*
 * Runnable that turns touch back on for the pattern view and, only if the PasswordAnimation has
 * not been stopped, shows its password; touch is restored even for a stopped animation.
 */
package com.syvinor.applock.business.security;

public final class PatternShowTask implements Runnable {
    public final PatternLockView.PasswordAnimation pattern;
    public final PatternLockView patternView;

	public PatternShowTask(PatternLockView.PasswordAnimation pattern, PatternLockView patternView) {
        this.pattern = pattern;
        this.patternView = patternView;
    }

    @Override
    public void run() {
        patternView.setTouchEnabled(true);
        if (!pattern.stopped) {
            patternView.showPassword(pattern.password);
        }
    }
}
