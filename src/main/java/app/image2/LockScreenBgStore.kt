/*
 * Keeps a single lock-screen background as a JPEG whose absolute path is stored in
 * AppPreference.lockScreenBackgroundPath. save decodes the chosen Uri with downsampling, applies
 * its EXIF rotation and scales the long edge to a device-dependent cap. It then writes a temp file
 * and renames it into place. save and clear run under one lock. current reads without the lock,
 * comparing the preference against a volatile cached path and File pair, and drops the preference
 * when the file is missing or empty.
 */
package app.image2

import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log

import com.syvinor.applock.appbase.storage.AppPreference

import java.io.File

import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Downsampled + EXIF-rotated + compressed copy under filesDir/lockscreen/background.jpg.
 */
object LockScreenBgStore {

    private const val TAG = "LockScreenBgStore"
    /**
     * Serialises save and clear so they never interleave on the same file and preference.
     */
    private val lock = Any()

    /**
     * The cached path tells current whether backgroundFile still corresponds to the preference
     * value.
     */
    @Volatile private var backgroundPath: String? = null
    @Volatile private var backgroundFile: File? = null

    fun current(): File? {
        val path = AppPreference.lockScreenBackgroundPath
        if (path.isEmpty()) {
            backgroundFile = null
            backgroundPath = null
            return null
        }
        // On a cache hit, the cached File is returned without touching the disk again.
        if (backgroundPath == path) return backgroundFile
        val file = File(path)
        // A missing or zero-length file clears the preference, so later calls return null at the
        // empty-path check.
        if (!file.exists() || file.length() <= 0L) {
            AppPreference.lockScreenBackgroundPath = ""
            backgroundFile = null
            backgroundPath = null
            return null
        }
        backgroundFile = file
        backgroundPath = path
        return file
    }

    /**
     * May reset the preference as a side effect of current.
     */
    fun hasBackground(): Boolean = current() != null

    fun clear(context: Context) {
        synchronized(lock) {
            // Deletion errors are swallowed so that the preference and cache are always reset
            // afterwards.
            runCatching {
                val dir = File(context.filesDir, "lockscreen")
                dir.mkdirs()
                File(dir, "background.jpg").delete()
            }
            AppPreference.lockScreenBackgroundPath = ""
            backgroundFile = null
            backgroundPath = null
        }
    }

    fun save(context: Context, uri: Uri): Boolean {
        synchronized(lock) {
            val dir = File(context.filesDir, "lockscreen")
            dir.mkdirs()
            val out = File(dir, "background.jpg")
            // The temp file sits in the same directory, so the rename stays within one filesystem.
            val tmp = File(out.parentFile, "background.jpg.tmp")
            try {
                // A null decode returns false before anything is written.
                val raw = decodeSampled(context, uri) ?: return false.also {
                    Log.e(TAG, "save: decode returned null")
                }
                val rotated = applyExifRotation(context, uri, raw)
                val bmp = scaleToMax(rotated, getTargetMaxSize(context))
                tmp.outputStream().use { os ->
                    bmp.compress(Bitmap.CompressFormat.JPEG, 85, os)
                }
                // Each intermediate bitmap is recycled only when it is a distinct object, so a
                // bitmap returned unchanged is never recycled twice.
                if (bmp != rotated) bmp.recycle()
                if (rotated != raw) rotated.recycle()
                raw.recycle()
                if (out.exists()) out.delete()
                // If the rename fails, the old file is already gone, and the temp file is removed.
                if (!tmp.renameTo(out)) {
                    Log.e(TAG, "save: rename failed ${tmp.absolutePath} -> ${out.absolutePath}")
                    tmp.delete()
                    return false
                }
                val path = out.absolutePath
                AppPreference.lockScreenBackgroundPath = path
                backgroundFile = out
                backgroundPath = out.absolutePath
                return true
            } catch (e: Exception) {
                Log.e(TAG, "save failed: ${e.message}")
                runCatching { tmp.delete() }
                return false
            } catch (oom: OutOfMemoryError) {
                Log.e(TAG, "save OOM")
                runCatching { tmp.delete() }
                return false
            }
        }
    }

    /**
     * Low-RAM devices get 1080. Otherwise the screen's long edge is clamped to 1440..2560, so 2400
     * stays 2400, 1600 becomes 1440 and 3200 becomes 2560.
     */
    private fun getTargetMaxSize(context: Context): Int {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        if (am?.isLowRamDevice == true) return 1080
        val dm = context.resources.displayMetrics
        val longEdge = max(dm.widthPixels, dm.heightPixels)
        return longEdge.coerceIn(1440, 2560)
    }

    private fun decodeSampled(context: Context, uri: Uri): Bitmap? {
        // The first pass reads only the dimensions. Its stream is consumed, so a second stream is
        // opened for the pixel decode.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        val input = context.contentResolver.openInputStream(uri)
        if (input == null) {
            Log.e(TAG, "decode: cannot open stream for bounds")
            return null
        }
        input.use { BitmapFactory.decodeStream(it, null, bounds) }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            Log.e(TAG, "decode: bad bounds ${bounds.outWidth}x${bounds.outHeight}")
            return null
        }
        val target = getTargetMaxSize(context)
        val longSide = max(bounds.outWidth, bounds.outHeight)
        var sample = 1
        // Doubles the sample only while the sampled long side stays at or above the target. With
        // long side 4000 and target 1440: 4000/2=2000 gives sample 2, and 4000/4=1000 stops, so
        // about 2000 px is decoded and scaleToMax trims it further.
        while (longSide / (sample * 2) >= target) sample *= 2
        val opts = BitmapFactory.Options().apply {
            inSampleSize = sample
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            // RGB_565 halves the memory per pixel on low-RAM devices but drops alpha.
            inPreferredConfig = if (am?.isLowRamDevice == true) Bitmap.Config.RGB_565 else Bitmap.Config.ARGB_8888
        }
        val bmp = context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, opts) }
        if (bmp == null) {
            Log.e(TAG, "decode: failed src=${bounds.outWidth}x${bounds.outHeight} sample=$sample")
        }
        return bmp
    }

    private fun applyExifRotation(context: Context, uri: Uri, bitmap: Bitmap): Bitmap {
        // Reads EXIF from a third stream. A null stream or any read error falls back to 0 degrees,
        // leaving the bitmap unrotated.
        val degrees = try {
            context.contentResolver.openInputStream(uri)?.use { input ->
                val exif = androidx.exifinterface.media.ExifInterface(input)
                ImageUtils.exifOrientationToDegrees(
                    exif.getAttributeInt(
                        androidx.exifinterface.media.ExifInterface.TAG_ORIENTATION,
                        androidx.exifinterface.media.ExifInterface.ORIENTATION_NORMAL
                    )
                )
            } ?: 0
        } catch (e: Exception) {
            Log.e(TAG, "exif read failed: ${e.message}")
            0
        }
        return if (degrees == 0) bitmap else ImageUtils.rotateBitmap(bitmap, degrees)
    }

    private fun scaleToMax(bitmap: Bitmap, maxSize: Int): Bitmap {
        val longSide = max(bitmap.width, bitmap.height)
        if (longSide <= maxSize) return bitmap
        // Keeps the aspect ratio; 2000x1500 with a cap of 1440 gives scale 0.72, which yields
        // 1440x1080.
        val scale = maxSize.toFloat() / longSide
        // coerceAtLeast(1) stops extreme aspect ratios from rounding a side to 0, which
        // createScaledBitmap rejects.
        val w = (bitmap.width * scale).roundToInt().coerceAtLeast(1)
        val h = (bitmap.height * scale).roundToInt().coerceAtLeast(1)
        return Bitmap.createScaledBitmap(bitmap, w, h, true)
    }
}
