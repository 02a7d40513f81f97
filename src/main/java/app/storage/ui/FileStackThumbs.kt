/*
 * Shows up to three file thumbnails as a fanned stack inside an inflated view. bind looks up the
 * three ImageViews and turns 14 dp into a pixel corner radius. It then picks a layout from how
 * many paths it was given, sets each view's visibility, rotation and horizontal offset, and hands
 * each visible view to loadThumb. loadThumb picks a fallback icon from the file extension and
 * starts a Glide request; video files decode one bitmap frame and get a ThumbLoadListener that
 * handles a failed load. The returned holder keeps the views so clear can cancel their loads
 * later.
 */
package app.storage.ui

import android.content.Context
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.syvinor.applock.R
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import java.io.File
import java.util.Locale
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/**
 * Holds the three stacked views and the pixel corner radius; radiusPx is internal so loadThumb can
 * read it from the holder when it builds each request.
 */
class FileStackThumbs private constructor(
    private val frontThumb: ImageView,
    private val backThumb1: ImageView,
    private val backThumb2: ImageView,
    internal val radiusPx: Int
) {

    /**
     * Clears the Glide request on all three views, hidden ones included, so a later bind on the
     * same views does not get a late result from an earlier load.
     */
    fun clear() {
        Glide.with(frontThumb).clear(frontThumb)
        Glide.with(backThumb1).clear(backThumb1)
        Glide.with(backThumb2).clear(backThumb2)
    }

    companion object {

        /**
         * Expects paths to hold at least one entry. With three or more, only the first three are
         * shown, and every size other than 1 and 2 uses the three-view layout.
         */
        fun bind(context: Context, root: View, paths: List<String>): FileStackThumbs {
            val front = root.findViewById<ImageView>(R.id.fssf_thumb_front)
            val back1 = root.findViewById<ImageView>(R.id.fssf_thumb_back_1)
            val back2 = root.findViewById<ImageView>(R.id.fssf_thumb_back_2)
            // 14 dp in pixels, truncated toward zero: at density 2.75 this is 38.5, stored as 38.
            val radiusPx = (14 * context.resources.displayMetrics.density).toInt()
            val holder = FileStackThumbs(front, back1, back2, radiusPx)

            when (paths.size) {
                1 -> {
                    // With one file, only the front view shows, upright and centred.
                    back2.visibility = View.GONE
                    back1.visibility = View.GONE
                    front.visibility = View.VISIBLE
                    front.rotation = 0f
                    front.translationX = 0f
                    loadThumb(holder, front, paths[0])
                }

                2 -> {
                    back2.visibility = View.VISIBLE
                    back1.visibility = View.GONE
                    front.visibility = View.VISIBLE
                    back2.rotation = -12f
                    front.rotation = 0f
                    // Offsets are in dp scaled by density, so at density 3 the back view moves 66
                    // px left and the front moves 48 px right, splitting the pair apart.
                    back2.translationX = -22 * context.resources.displayMetrics.density
                    front.translationX = 16 * context.resources.displayMetrics.density
                    // The first path goes on the tilted back view and the second on the front.
                    loadThumb(holder, back2, paths[0])
                    loadThumb(holder, front, paths[1])
                }

                else -> {
                    val p1 = paths[0]
                    val p2 = paths[1]
                    val p3 = paths[2]

                    back2.visibility = View.VISIBLE
                    back1.visibility = View.VISIBLE
                    front.visibility = View.VISIBLE

                    back2.rotation = -12f
                    back1.rotation = 10f
                    front.rotation = 0f

                    back2.translationX = -22 * context.resources.displayMetrics.density
                    back1.translationX = 20 * context.resources.displayMetrics.density
                    front.translationX = 0f

                    // Paths load in reverse depth: the first path lands on the front view and the
                    // third on the rearmost one.
                    loadThumb(holder, back2, p3)
                    loadThumb(holder, back1, p2)
                    loadThumb(holder, front, p1)
                }
            }
            return holder
        }

        private fun loadThumb(
            holder: FileStackThumbs,
            thumbView: ImageView,
            path: String
        ) {
            val radiusPx = holder.radiusPx
            // The extension is the text after the last dot, lower-cased with the root locale so
            // the device language cannot change the match. A path with no dot matches no video
            // extension and gets the image icon.
            val extension = path.substringAfterLast('.', "").lowercase(Locale.ROOT)
            val videoExtensions = setOf("mp4", "mkv", "webm", "3gp", "mov", "avi")
            val fallbackRes = when (extension) {
                "mp4", "mkv", "webm", "3gp", "mov", "avi" -> R.drawable.ic_lf_type_video
                else -> R.drawable.ic_lf_type_image
            }

            val file = File(path)
            // Crops to fill the requested size first, then rounds the corners of the cropped
            // bitmap.
            val transform = MultiTransformation(
                CenterCrop(),
                RoundedCorners(radiusPx)
            )

            // Clips the drawn content to the outline of the view's background as well.
            thumbView.clipToOutline = true
            thumbView.outlineProvider = ViewOutlineProvider.BACKGROUND

            // frame takes microseconds, so 1_000_000 asks for the frame at one second. Both
            // branches decode at 220 by 220 px and skip the disk cache, so each bind decodes the
            // file again.
            if (path.substringAfterLast('.', "").lowercase(Locale.ROOT) in videoExtensions) {
                // Videos load a single frame as a bitmap, with a fallback when that fails
                Glide.with(thumbView)
                    .asBitmap()
                    .load(file)
                    .frame(1_000_000L)
                    .override(220, 220)
                    .transform(transform)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(fallbackRes)
                    .error(fallbackRes)
                    .listener(ThumbLoadListener(holder, thumbView, path, fallbackRes))
                    .into(thumbView)
            } else {
                // Non-video files use Glide's default decoding and have no listener, so a failed
                // load simply shows the fallback icon.
                Glide.with(thumbView)
                    .load(file)
                    .override(220, 220)
                    .transform(transform)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(fallbackRes)
                    .error(fallbackRes)
                    .into(thumbView)
            }
        }
    }
}
