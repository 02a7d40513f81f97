/*
 * Stand-in for media3's internal player thread state (not part of media3's public API).
 */
package androidx.media3.exoplayer;

import androidx.media3.exoplayer.upstream.DefaultAllocator;

public class c1_2 {

    public static final class LoadControlState {
        private final DefaultAllocator allocator = new DefaultAllocator(true, 65536);

        public DefaultAllocator getAllocator() {
            return allocator;
        }
    }

    public static final class PreloadConfiguration {
        public long targetPreloadDurationUs;
    }

    /** A playback info update from the playback thread. */
    public static final class c_2 {
        public int operationAcks;
        public boolean positionDiscontinuity;
        public int discontinuityReason;
        public com.google.android.exoplayer2.u1_2 playbackInfo = new com.google.android.exoplayer2.u1_2();
    }

    public Object c;
    public Object e;
    public Object f;
    public Object u;
    public final LoadControlState g = new LoadControlState();
    public final PreloadConfiguration i0 = new PreloadConfiguration();
}
