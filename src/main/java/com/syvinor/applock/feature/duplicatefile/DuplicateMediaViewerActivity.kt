/*
 * Shows one duplicate file full screen, as an image or a video, using the intent extras that the
 * companion's start helpers put in. onCreate draws the window under the status bar and pads the
 * top bar by the status bar inset. It then picks a source: an existing file path wins, a URI is
 * used only for images, and otherwise a toast is shown and the activity finishes. Playback state
 * is kept across onPause and onResume through wasPlaying, and the video view is stopped and
 * released in onDestroy.
 */
package com.syvinor.applock.feature.duplicatefile

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.MediaController
import android.widget.TextView
import android.widget.Toast
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.WindowInsetsCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.syvinor.applock.R
import app.locale2.AppLocales
import java.io.File

class DuplicateMediaViewerActivity : AppCompatActivity() {

    private var videoView: VideoView? = null
    /**
     * Set in onPause from the video's playing state, so onResume restarts only a video that was
     * playing when the activity paused.
     */
    internal var wasPlaying = false

    override fun attachBaseContext(newBase: android.content.Context) {
        super.attachBaseContext(AppLocales.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_duplicate_media_viewer)

        // Transparent status bar with light icons. setDecorFitsSystemWindows(false)
        // lets this window draw under the status bar; the top bar pads itself
        // down via the inset listener below.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        WindowInsetsControllerCompat(window, window.decorView).apply {
            isAppearanceLightStatusBars = false
        }

        // Push the top bar below the status bar.
        val topBar = findViewById<android.view.View>(R.id.admv_top_bar)
        val headerHeight = resources.getDimensionPixelSize(R.dimen.app_screen_header_height)
        ViewCompat.setOnApplyWindowInsetsListener(
            topBar
        ) { v, insets ->
            val top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            // The bar grows by the inset and takes the inset as top padding, so a 56px header with
            // a 24px status bar becomes 80px tall with 56px of content below the status bar.
            v.layoutParams.height = headerHeight + top
            v.setPadding(v.paddingLeft, top, v.paddingRight, v.paddingBottom)
            // Returning the insets unchanged leaves them for other views to receive.
            insets
        }
        // Requests a new inset pass so the listener runs even if insets were dispatched before it
        // was set.
        ViewCompat.requestApplyInsets(topBar)

        val path = intent.getStringExtra(EXTRA_PATH)
        val uriStr = intent.getStringExtra(EXTRA_URI)
        val uri = uriStr?.let { Uri.parse(it) }
        val isVideo = intent.getBooleanExtra(EXTRA_IS_VIDEO, false)
        val name = intent.getStringExtra(EXTRA_NAME) ?: ""

        // Bind header.
        findViewById<TextView>(R.id.admv_tv_name)?.text = name
        findViewById<android.view.View>(R.id.admv_btn_back)?.setOnClickListener { finish() }

        // Prefer file path when available
        if (!path.isNullOrEmpty() && File(path).exists()) {
            // Only an existing file path can play a video; a video with a URI alone falls through
            // to the toast branch.
            if (isVideo) openVideo(path) else openImage(path, null)
        } else if (uri != null && !isVideo) {
            openImage(null, uri)
        } else {
            // Reached when no path exists on disk and there is no image URI to use.
            Toast.makeText(this, R.string.SBUA1324, Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    private fun openImage(path: String?, uri: Uri?) {
        val imageView = findViewById<ImageView>(R.id.admv_image)
        imageView.visibility = View.VISIBLE
        Glide.with(this)
            .load(if (path != null) File(path) else uri)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(imageView)
    }

    private fun openVideo(path: String) {
        val vv = findViewById<VideoView>(R.id.admv_video)
        videoView = vv
        vv.visibility = View.VISIBLE
        val mediaController = MediaController(this)
        mediaController.setAnchorView(vv)
        vv.setMediaController(mediaController)
        vv.setVideoPath(path)
        vv.setOnPreparedListener(VideoPreparedListener(this, vv))
        vv.setOnErrorListener(MediaErrorListener(this, 0))
    }

    override fun onDestroy() {
        // Clearing the field after stopping leaves onPause and onResume nothing to act on.
        videoView?.stopPlayback()
        videoView = null
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        videoView?.let {
            wasPlaying = it.isPlaying
            if (it.isPlaying) it.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        // wasPlaying starts false, so a first resume never auto-starts playback here.
        if (wasPlaying) videoView?.start()
    }

    companion object {
        private const val EXTRA_PATH = "extra_path"
        private const val EXTRA_URI = "extra_uri"
        private const val EXTRA_IS_VIDEO = "extra_is_video"
        private const val EXTRA_NAME = "extra_name"

        /**
         * No URI extra is set here, so if the path no longer exists the viewer shows the toast and
         * closes.
         */
        fun start(context: android.content.Context, path: String, isVideo: Boolean, name: String) {
            context.startActivity(
                Intent(context, DuplicateMediaViewerActivity::class.java).apply {
                    putExtra(EXTRA_PATH, path)
                    putExtra(EXTRA_IS_VIDEO, isVideo)
                    putExtra(EXTRA_NAME, name)
                }
            )
        }

        /**
         * With both path and uri null, onCreate shows the toast and finishes.
         */
        fun startImage(context: android.content.Context, path: String?, uri: Uri?, name: String) {
            context.startActivity(
                Intent(context, DuplicateMediaViewerActivity::class.java).apply {
                    putExtra(EXTRA_PATH, path)
                    putExtra(EXTRA_URI, uri?.toString())
                    putExtra(EXTRA_IS_VIDEO, false)
                    putExtra(EXTRA_NAME, name)
                }
            )
        }
    }
}
