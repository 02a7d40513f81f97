package app.tasks

import androidx.media3.exoplayer.audio.AudioSink

/** Tells an audio sink listener about an audio track: kind 3 released, any other kind initialized. */
class ListenerTask(val listener: AudioSink.Listener, val config: AudioSink.AudioTrackConfig, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            3 -> listener.onAudioTrackReleased(config)
            else -> listener.onAudioTrackInitialized(config)
        }
    }
}
