/*
 * Lets one completion listener class serve two receivers: kind 0 hands the finished MediaPlayer to
 * tp_2.a, and any other kind hands it to the d_2 view class.
 */
package app.dispatch2;

import android.media.MediaPlayer;

import com.inmobi.media.tp_2;

/** OnCompletionListener routing onCompletion to the held receiver. */
public final class MediaCompletionDispatcher implements MediaPlayer.OnCompletionListener {
    /**
     * Held as Object, so it must be a tp_2 for kind 0 and a d_2 otherwise, or onCompletion throws
     * ClassCastException.
     */
    public final Object target;
    public final int kind;

    public MediaCompletionDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        switch (kind) {
            case 0: tp_2.a((tp_2) target, mediaPlayer); break;
            default: com.vungle.ads.internal.ui.view.d_2.b((com.vungle.ads.internal.ui.view.d_2) target, mediaPlayer); break;
        }
    }
}
