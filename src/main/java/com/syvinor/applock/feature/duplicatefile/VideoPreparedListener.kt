/*
 * When the player is ready, turns looping off, posts a VideoLayoutRunnable to fit the view if the
 * video reports a size, starts playback and marks the activity as playing.
 */
package com.syvinor.applock.feature.duplicatefile

import android.media.MediaPlayer
import android.widget.VideoView

class VideoPreparedListener(
    private val activity: DuplicateMediaViewerActivity,
    private val videoView: VideoView,
) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer) {
        mp.isLooping = false
        val videoWidth = mp.videoWidth
        val videoHeight = mp.videoHeight
        if (videoWidth > 0 && videoHeight > 0) {
            videoView.post(
                VideoLayoutRunnable(videoView, activity, mp, videoWidth, videoHeight),
            )
        }
        videoView.start()
        activity.wasPlaying = true
    }
}
