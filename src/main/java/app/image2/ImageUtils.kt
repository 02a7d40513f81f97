/*
 * Converts drawables to bitmaps and derives cropped and rotated bitmaps from them. It also maps
 * EXIF orientation to degrees and picks a power-of-two sample size from a file length.
 * drawableToBitmap feeds cropBitmap. The crop and rotate paths recycle a source bitmap once a
 * distinct result exists, and fall back to the input on OutOfMemoryError.
 */
package app.image2

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.ExifInterface
import android.util.Log

object ImageUtils {
    /**
     * Drawable转换位图
     */
    fun drawableToBitmap(drawable: Drawable, context: Context): Bitmap {
        // Intrinsic sizes are -1 for drawables without a natural size, so each missing dimension
        // is replaced before the bitmap is created.
        val width = drawable.intrinsicWidth
        val height = drawable.intrinsicHeight
        val config = Bitmap.Config.ARGB_8888
        val safeWidth: Int
        val safeHeight: Int
        if (width <= 0 || height <= 0) {
            when {
                // When only one side is missing, it borrows the other, giving a square.
                width <= 0 && height > 0 -> {
                    safeWidth = height
                    safeHeight = height
                }
                height <= 0 && width > 0 -> {
                    safeWidth = width
                    safeHeight = width
                }
                else -> {
                    // When both sides are missing, 192 dp converted to pixels and at least 48 is
                    // used; density 2.0 gives 384 px.
                    val defaultSize = (192 * context.resources.displayMetrics.density)
                        .toInt()
                        .coerceAtLeast(48)
                    safeWidth = defaultSize
                    safeHeight = defaultSize
                }
            }
        } else {
            safeWidth = width
            safeHeight = height
        }

        // 画成bitmap
        val bitmap = Bitmap.createBitmap(safeWidth, safeHeight, config)
        val canvas = Canvas(bitmap)
        // Bounds must match the bitmap so the drawable fills it rather than drawing at whatever
        // bounds it had before.
        drawable.setBounds(0, 0, safeWidth, safeHeight)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * 裁剪图片中心区域
     */
    fun cropBitmap(drawable: Drawable, context: Context): Drawable {
        try {
            // 将Drawable转换为原始bitmap
            val originalBitmap = drawableToBitmap(drawable, context)
            if (originalBitmap.width < 2 || originalBitmap.height < 2) {
                originalBitmap.recycle()
                return drawable
            }
            // Integer division keeps the region inside the bitmap: width 100 gives a crop of 66
            // starting at 16 and ending at 82.
            val cropWidth = originalBitmap.width / 3 * 2
            val cropHeight = originalBitmap.height / 3 * 2
            if (cropWidth < 1 || cropHeight < 1) {
                originalBitmap.recycle()
                return drawable
            }

            // 从中心裁剪大约2/3的图片
            val croppedBitmap = Bitmap.createBitmap(
                originalBitmap,
                originalBitmap.width / 6,
                originalBitmap.height / 6,
                cropWidth,
                cropHeight
            )

            // 释放原始bitmap以节省内存
            if (originalBitmap != croppedBitmap) {
                // createBitmap may return the source itself, which must not be recycled while it
                // backs the result.
                originalBitmap.recycle()
            }

            return BitmapDrawable(context.resources, croppedBitmap)
        } catch (e: OutOfMemoryError) {
            Log.e("ImageUtils", "cropBitmap OOM")
        } catch (e: Exception) {
            Log.e("ImageUtils", "cropBitmap failed: ${e.message}")
        }
        return drawable
    }

    fun rotateBitmap(_bitmap: Bitmap, degree: Int): Bitmap {
        // A zero angle returns the same object, so nothing is recycled.
        if (degree == 0) return _bitmap

        val matrix = Matrix().apply {
            // Rotating about the centre with the matrix lets createBitmap size the result to the
            // rotated bounds, so 90 or 270 degrees swaps width and height.
            setRotate(
                degree.toFloat(),
                _bitmap.width / 2f,
                _bitmap.height / 2f
            )
        }

        return try {
            val rotated = Bitmap.createBitmap(
                _bitmap, 0, 0,
                _bitmap.width, _bitmap.height,
                matrix, true
            )
            // On success the input is recycled, so callers must use only the returned bitmap.
            if (_bitmap != rotated) {
                _bitmap.recycle()
            }
            rotated
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
            // On OutOfMemoryError the unrotated input is returned intact.
            _bitmap
        }
    }

    /**
     * 根据EXIF朝向获取旋转角度
     */
    fun exifOrientationToDegrees(orientation: Int): Int {
        // Flip and transpose orientations also map to 0.
        return when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
    }

    fun getResizeOption(sourceFileLength: Long): Int {
        var size = sourceFileLength
        var outInSampleSize = 1
        // Halves the length until it is at most 3145728, doubling the sample size each time. A
        // length of 10,000,000 gives 4, and zero or negative lengths give 1.
        while (size > 3145728) {
            size /= 2
            outInSampleSize *= 2
        }
        return outInSampleSize
    }

    fun getDrawableByResourcesId(resources: Resources, resId: Int, context: Context): Drawable {
        // The !! turns a null drawable into a NullPointerException.
        return resources.getDrawable(resId, context.theme)!!
    }

}
