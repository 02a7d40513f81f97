/*
 * Stand-in for androidx.media3.exoplayer.w0_2, an internal class of media3 (this obfuscated name is not in the served media3).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package androidx.media3.exoplayer;

import androidx.media3.common.MediaMetadata;

import android.view.Surface;

public class w0_2 {
    public void onVideoSurfaceDestroyed(Surface surface) {
    }

    public static final class Player {
        public MediaMetadata U = MediaMetadata.EMPTY;
    }

    public final Player a = new Player();
}
