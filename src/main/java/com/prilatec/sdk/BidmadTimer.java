/*
 * Wraps CountDownTimer so subclasses get tick and finish hooks. It also tracks whether a countdown
 * is in progress and can restart itself when it finishes.
 */
package com.prilatec.sdk;

import android.os.CountDownTimer;

public abstract class BidmadTimer extends CountDownTimer {

    /**
     * Becomes true only at the first onTick, not at start().
     */
    boolean isRunning = false;
    boolean isRepeat = false;
    boolean isAllowRestart = false;

    public BidmadTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public boolean isRunning() {
        return isRunning;
    }

    @Override
    public void onFinish() {
        isRunning = false;
        onTimerFinish();
        if (isRepeat) {
            start();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        isRunning = true;
        onTimerTick(millisUntilFinished);
    }

    public abstract void onTimerTick(long millisUntilFinished);

    public abstract void onTimerFinish();

    public void setRepeat(boolean repeat) {
        isRepeat = repeat;
    }

    /**
     * Works once per setAllowRestart(true). It cancels the countdown, runs the finish path at once
     * (the hook plus a repeat restart), then clears the flag.
     */
    public void restartTimer() {
        if (isAllowRestart) {
            cancel();
            onFinish();
            isAllowRestart = false;
        }
    }

    public void setAllowRestart(boolean allowRestart) {
        isAllowRestart = allowRestart;
    }
}
