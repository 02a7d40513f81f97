/*
 * Stand-in for media3's internal player (not part of media3's public API). It keeps the playback state the callbacks update.
 */
package androidx.media3.exoplayer;

import androidx.media3.common.Timeline;
import com.google.android.exoplayer2.u1_2;
import java.util.ArrayList;
import java.util.List;

public class y0_2 {

    public static final class a_2 {
        public Timeline timeline = Timeline.EMPTY;

        public void updateTimeline(Timeline timeline) {
            this.timeline = timeline;
        }
    }

    public int L;
    public int M;
    public boolean N;
    public u1_2 z0 = new u1_2();
    public int A0;
    public long B0;
    public final List<a_2> o = new ArrayList<>();
    public final Timeline.Period n = new Timeline.Period();

    /** Takes the new playback info as the current one. */
    public void z(u1_2 playbackInfo, int timelineChangeReason, boolean positionDiscontinuity, int discontinuityReason,
            long discontinuityWindowStartPositionUs, int ignored, boolean repeatCurrentMediaItem) {
        z0 = playbackInfo;
    }
}
