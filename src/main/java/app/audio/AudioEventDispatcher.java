package app.audio;

import android.os.Handler;

import androidx.media3.exoplayer.audio.AudioRendererEventListener;

/** Delivers audio renderer events to one listener on its handler's thread. */
public class AudioEventDispatcher {
    public final Handler handler;
    public final AudioRendererEventListener listener;

    public AudioEventDispatcher(Handler handler, AudioRendererEventListener listener) {
        this.handler = listener != null ? handler : null;
        this.listener = listener;
    }
}
