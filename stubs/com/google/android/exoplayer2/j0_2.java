/*
 * Stand-in for ExoPlayer 2's internal playback thread (the ExoPlayer 2 internals are not served).
 */
package com.google.android.exoplayer2;

public class j0_2 {
    public static final class c_2 {
        public int operationAcks;
        public boolean positionDiscontinuity;
        public int discontinuityReason;
        public boolean hasPlayWhenReadyChangeReason;
        public int playWhenReadyChangeReason;
        public u1_2 playbackInfo = new u1_2();
    }
}
