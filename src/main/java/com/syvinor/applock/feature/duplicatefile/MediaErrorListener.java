/*
 * MediaPlayer error listener shared by two owners, chosen by kind. Kind 0 treats callback as a
 * DuplicateMediaViewerActivity and shows a short toast. Any other kind passes the player and error
 * codes to d_2.b and returns its result.
 */
package com.syvinor.applock.feature.duplicatefile;

import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.widget.Toast;

import com.syvinor.applock.R;

public final class MediaErrorListener implements MediaPlayer.OnErrorListener {
    public final KeyEvent.Callback callback;
    public final int kind;

    public MediaErrorListener(KeyEvent.Callback callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        switch (this.kind) {
            case 0:
                Toast.makeText((DuplicateMediaViewerActivity) this.callback, R.string.SBUA1324, Toast.LENGTH_SHORT).show();
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // its OnCompletionListener.
                return true;
            default:
                return com.vungle.ads.internal.ui.view.d_2.b((com.vungle.ads.internal.ui.view.d_2) this.callback, mediaPlayer, what, extra);
        }
    }
}
