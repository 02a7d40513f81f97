package app.storage.ui

import android.graphics.Bitmap
import android.widget.ImageView
import android.media.MediaMetadataRetriever
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import kotlin.concurrent.thread

class ThumbLoadListener(
    private val stack: FileStackThumbs,
    private val thumbView: ImageView,
    private val path: String,
    private val fallbackRes: Int
) : RequestListener<Bitmap> {

    /**
     * Returning false lets Glide put the bitmap into the view as usual.
     */
    override fun onResourceReady(
        resource: Bitmap,
        model: Any,
        target: Target<Bitmap>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean = false

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Bitmap>,
        isFirstResource: Boolean
    ): Boolean {
        // Falls back to a video frame read on a new thread. Returning true marks it handled,
        // so Glide does not apply its error drawable.
        thread(start = true) {
            // Reads the frame at 1 s directly; the fallback icon stays when that fails too.
            val frame = runCatching { MediaMetadataRetriever().run { try { setDataSource(path); getFrameAtTime(1_000_000L) } finally { release() } } }.getOrNull()
            thumbView.post { if (frame != null) thumbView.setImageBitmap(frame) else thumbView.setImageResource(fallbackRes) }
        }
        return true
    }
}
