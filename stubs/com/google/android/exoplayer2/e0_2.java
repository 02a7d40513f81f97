/*
 * Stand-in for ExoPlayer 2's internal player component listener (the ExoPlayer 2 internals are not served; media3 types stand in).
 */
package com.google.android.exoplayer2;

import android.view.Surface;

public class e0_2 {

    public final g0_2 a;

    public e0_2(g0_2 player) {
        this.a = player;
    }

    public void onVideoSurfaceCreated(Surface surface) {
    }

    public void onVideoSurfaceDestroyed(Surface surface) {
    }
}
