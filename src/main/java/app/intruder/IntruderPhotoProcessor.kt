package app.intruder

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File

/** Decodes intruder photos, sharp or as a coarse blurred preview that hides the face. */
object IntruderPhotoProcessor {
    private const val BLUR_SAMPLE = 16

    /** The full photo, or null when the file is missing or unreadable. */
    fun sharp(path: String?): Bitmap? {
        if (path.isNullOrEmpty() || !File(path).exists()) return null
        return runCatching { BitmapFactory.decodeFile(path) }.getOrNull()
    }

    /**
     * The photo decoded at 1/16 size and scaled back up, which smears it beyond recognition; null
     * when the file is missing or unreadable.
     */
    fun blurred(path: String?): Bitmap? {
        if (path.isNullOrEmpty() || !File(path).exists()) return null
        val small = runCatching {
            BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = BLUR_SAMPLE })
        }.getOrNull() ?: return null
        val scaled = Bitmap.createScaledBitmap(small, small.width * 4, small.height * 4, true)
        if (scaled !== small) small.recycle()
        return scaled
    }
}
