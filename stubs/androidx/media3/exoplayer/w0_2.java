/*
 * Stand-in for media3's internal player component listener (not part of media3's public API): a is its player.
 */
package androidx.media3.exoplayer;

import androidx.media3.common.MediaMetadata;

public class w0_2 {

    public static final class Player {
        public MediaMetadata U = MediaMetadata.EMPTY;
    }

    public final Player a = new Player();
}
