package com.syvinor.applock.business.security;

/**
 * Finish callback that reads the pattern as {@link PatternLockView.PatternData}.
 */
public interface PatternFinishListener extends PatternLockView.PatternFinishCallback {
    int onFinish(PatternLockView.PatternData patternData);

    @Override
    default int onFinish(PatternLockView.PatternResult result) {
        return onFinish((PatternLockView.PatternData) result);
    }
}
