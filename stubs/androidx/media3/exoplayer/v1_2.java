/*
 * Stand-in for media3's internal media source list (not part of media3's public API). Its forwarding listener passes DRM events to the player's listener.
 */
package androidx.media3.exoplayer;

import androidx.media3.exoplayer.drm.DrmSessionEventListener;

public class v1_2 {

    public final DrmSessionEventListener h;

    public v1_2(DrmSessionEventListener h) {
        this.h = h;
    }

    public static final class a_2 {
        public final v1_2 this$0;

        public a_2(v1_2 owner) {
            this.this$0 = owner;
        }
    }
}
