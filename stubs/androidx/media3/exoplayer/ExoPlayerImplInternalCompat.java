/*
 * Stand-in for media3's ExoPlayerImplInternal message delivery (package-private in media3).
 */
package androidx.media3.exoplayer;

import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.PlayerMessage;

public class ExoPlayerImplInternalCompat {

    /** Delivers the message to its target and marks it processed. */
    public static void deliverMessage(PlayerMessage message) throws ExoPlaybackException {
        if (message.isCanceled()) {
            return;
        }
        try {
            message.getTarget().handleMessage(message.getType(), message.getPayload());
        } finally {
            message.markAsProcessed(true);
        }
    }
}
