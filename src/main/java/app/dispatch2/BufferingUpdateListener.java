/*
 * Adapts Android's buffering-progress callback: each update, with its MediaPlayer and percent,
 * goes to ap_2.a along with the target, which the constructor takes as a Z9 and stores as a Y9.
 */
package app.dispatch2;

import android.media.MediaPlayer;

import com.inmobi.media.Y9;
import com.inmobi.media.Z9;
import com.inmobi.media.ap_2;

/** OnBufferingUpdateListener forwarding to ap_2. */
public final class BufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {
    public final Y9 target;

    public BufferingUpdateListener(Z9 target) {
        this.target = target;
    }

    @Override
    public final void onBufferingUpdate(MediaPlayer p1, int p2) {
        ap_2.a(target, p1, p2);
    }
}
