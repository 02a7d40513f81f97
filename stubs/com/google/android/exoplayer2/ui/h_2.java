/*
 * Stand-in for ExoPlayer 2's StyledPlayerControlViewLayoutManager (ExoPlayer 2's obfuscated
 * internals are not served under these names): the overflow show and hide animations and the
 * auto-hide timer.
 */
package com.google.android.exoplayer2.ui;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;

public class h_2 {
    public final ValueAnimator q = ValueAnimator.ofFloat(0f, 1f);
    public final ValueAnimator r = ValueAnimator.ofFloat(1f, 0f);
    public Runnable hideAction;
    public long showTimeoutMs = 5000L;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void resetHideCallbacks() {
        if (hideAction != null) {
            handler.removeCallbacks(hideAction);
            handler.postDelayed(hideAction, showTimeoutMs);
        }
    }
}
