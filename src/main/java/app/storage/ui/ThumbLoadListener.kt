package app.storage.ui

import android.graphics.Bitmap
import android.widget.ImageView
import aa.h_2
import ba.n_2
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import kotlin.concurrent.thread

class ThumbLoadListener(
    private val stack: FileStackThumbs,
    private val thumbView: ImageView,
    private val path: String,
    private val fallbackRes: Int
) : h_2<Bitmap> {

    /**
     * Returning false lets Glide put the bitmap into the view as usual.
     */
    override fun onResourceReady(
        resource: Bitmap,
        model: Any,
        target: n_2<Bitmap>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean = false

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: n_2<Bitmap>,
        isFirstResource: Boolean
    ): Boolean {
        // Hands the failure to RealmTransaction on a new thread. Returning true marks it handled,
        // so Glide does not apply its error drawable.
        thread(start = true, block = RealmTransaction(stack, thumbView, path, fallbackRes))
        return true
    }
}
