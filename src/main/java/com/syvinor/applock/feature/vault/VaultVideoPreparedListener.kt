/*
 * When the video is ready, this hides the given view, turns off looping, starts playback and marks
 * the fragment as playing.
 */
package com.syvinor.applock.feature.vault

import android.media.MediaPlayer
import android.view.View
import android.widget.VideoView

internal class VaultVideoPreparedListener(
    private val view: View,
    private val videoView: VideoView,
    private val fragment: VaultVideoViewerFragment,
) : MediaPlayer.OnPreparedListener {

    override fun onPrepared(mp: MediaPlayer) {
        view.visibility = View.GONE
        mp.isLooping = false
        videoView.start()
        fragment.wasPlaying = true
    }
}
