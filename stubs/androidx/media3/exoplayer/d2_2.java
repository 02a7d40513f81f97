/*
 * Stand-in for media3's internal playlist timeline (not part of media3's public API).
 */
package androidx.media3.exoplayer;

import androidx.media3.common.Timeline;

public abstract class d2_2 extends Timeline {

    public Timeline[] k = new Timeline[0];
}
