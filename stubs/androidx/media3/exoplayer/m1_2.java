/*
 * Stand-in for media3's internal media period holder (not part of media3's public API).
 */
package androidx.media3.exoplayer;

public class m1_2 {
    public m1_2(Object rendererCapabilities, long rendererPositionOffsetUs, Object trackSelector, Object allocator,
            Object mediaSourceList, n1_2 info, Object emptyTrackSelectorResult, long targetPreloadBufferDurationUs) {
    }
}
