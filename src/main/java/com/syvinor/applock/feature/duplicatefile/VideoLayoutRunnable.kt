/*
 * Sizes a VideoView to fit inside its parent, keeps the video's aspect ratio and centres the view
 * with constraints. The runnable is posted to the view's queue, so the parent may not have a size
 * yet. In that case it reposts itself with the player's current video size.
 */
package com.syvinor.applock.feature.duplicatefile

import android.media.MediaPlayer
import android.view.View
import android.widget.VideoView
import androidx.constraintlayout.widget.ConstraintLayout

class VideoLayoutRunnable(
    private val videoView: VideoView,
    private val activity: DuplicateMediaViewerActivity,
    private val mp: MediaPlayer,
    private val videoWidth: Int,
    private val videoHeight: Int,
) : Runnable {
    override fun run() {
        // When the view has no parent, its own size is used instead.
        val parentWidth = if (videoView.parent != null) {
            (videoView.parent as View).width
        } else {
            videoView.width
        }
        val parentHeight = if (videoView.parent != null) {
            (videoView.parent as View).height
        } else {
            videoView.height
        }
        if (parentWidth > 0 && parentHeight > 0) {
            val targetWidth: Int
            val targetHeight: Int
            val videoAspect = videoWidth.toFloat() / videoHeight
            val parentAspect = parentWidth.toFloat() / parentHeight
            // For example, a 1920x1080 video (aspect about 1.78) in a 1080x1920 parent (0.5625) is
            // the wider one, so width becomes 1080 and height 1080/1.78 = 607.
            if (videoAspect > parentAspect) {
                targetWidth = parentWidth
                targetHeight = (parentWidth.toFloat() / videoAspect).toInt()
            } else {
                // Otherwise the height fills the parent; a 720x1280 video in a 1080x1920 parent
                // gives height 1920 and width 1080.
                targetHeight = parentHeight
                targetWidth = (parentHeight.toFloat() * videoAspect).toInt()
            }
            val layoutParams = videoView.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.width = targetWidth
            layoutParams.height = targetHeight
            // 0 is ConstraintLayout's parent id, so constraining all four sides to it centres the
            // view both ways.
            layoutParams.topToTop = 0
            layoutParams.bottomToBottom = 0
            layoutParams.startToStart = 0
            layoutParams.endToEnd = 0
            videoView.layoutParams = layoutParams
        } else {
            // Parent not laid out yet: try again on the next frame
            val retryWidth = mp.videoWidth
            val retryHeight = mp.videoHeight
            // If the player still reports no size, no retry is posted and the layout stays
            // unchanged.
            if (retryWidth > 0 && retryHeight > 0) {
                videoView.post(
                    VideoLayoutRunnable(videoView, activity, mp, retryWidth, retryHeight),
                )
            }
        }
    }
}
