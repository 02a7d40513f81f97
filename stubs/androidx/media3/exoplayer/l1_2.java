/*
 * Stand-in for media3's internal media period holder factory (not part of media3's public API).
 */
package androidx.media3.exoplayer;

public interface l1_2 {
    m1_2 create(n1_2 info, long rendererPositionOffsetUs);
}
