/*
 * Stand-in for com.google.android.exoplayer2.e0_2, an internal class of ExoPlayer 2 (ExoPlayer 2 is not in the build and this obfuscated name is served nowhere).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package com.google.android.exoplayer2;

import android.view.Surface;

public class e0_2 {
    public void onAudioDecoderReleased(String decoderName) {
    }

    public void onAudioInputFormatChanged(n0_2 format) {
    }

    public void onAudioInputFormatChanged(n0_2 format, je.i_2 evaluation) {
    }

    public final g0_2 a;

    public e0_2(g0_2 player) {
        this.a = player;
    }

    public void onVideoSurfaceCreated(Surface surface) {
    }

    public void onVideoSurfaceDestroyed(Surface surface) {
    }
}
