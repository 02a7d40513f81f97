/*
 * Stand-in for ExoPlayer 2's internal player (the ExoPlayer 2 internals are not served; the media3 types stand in). It only keeps the playback state the callbacks update.
 */
package com.google.android.exoplayer2;

import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Timeline;
import java.util.ArrayList;
import java.util.List;

public class g0_2 {

    public int H;
    public MediaMetadata Q = MediaMetadata.EMPTY;
    public int I;
    public boolean J;
    public int K;
    public u1_2 v0 = new u1_2();
    public int w0;
    public long x0;
    public final Timeline.Period n = new Timeline.Period();
    public final List<a_2> o = new ArrayList<>();

    /** Takes the new playback info as the current one. */
    public void x(u1_2 playbackInfo, int timelineChangeReason, int playWhenReadyChangeReason, boolean seekProcessed,
            boolean positionDiscontinuity, int discontinuityReason, long discontinuityWindowStartPositionUs,
            int ignored, boolean repeatCurrentMediaItem) {
        v0 = playbackInfo;
    }

    public static final class a_2 {
        public v2_2 b;
    }
}
