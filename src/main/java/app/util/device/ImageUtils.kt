/*
 * Bitmap helpers: a sampling factor from file size, a centre crop of a drawable, rotation by
 * degrees, and a mapping from EXIF orientation tags to degrees. exifOrientationToDegrees returns 0
 * for every tag other than the three plain rotations, and rotateBitmap returns its input untouched
 * for 0.
 */
package app.util.device

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.ExifInterface

object ImageUtils {
    //resize
    fun getResizeOption(_fileLength: Long): Int {
        var fileSize = _fileLength
        var sampleSize = 1
        // Halves the size and doubles the factor until the size is no more than 3145728. For
        // 10,000,000 the size becomes 5,000,000 (factor 2), then 2,500,000 (factor 4), so 4 is
        // returned. Zero or negative sizes return 1.
        while (fileSize > 3145728) {
            fileSize /= 2
            sampleSize *= 2
        }
        return sampleSize
    }

    fun cropBitmap(drawable: Drawable, context: Context): Drawable {
        val canvas: Canvas
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)

        // Keeps the central two thirds: for a 300x600 bitmap the crop starts at (50,100) and is
        // 200x400. Integer division trims a few pixels, so width 100 gives offset 16 and width 66.
        // The drawable's intrinsic size must be positive, or createBitmap above throws.
        val bmp = Bitmap.createBitmap(
            bitmap,
            bitmap.width / 6,
            bitmap.height / 6,
            bitmap.width / 3 * 2,
            bitmap.height / 3 * 2
        )
        bitmap.recycle()
        return BitmapDrawable(context.resources, bmp)
    }

    fun rotateBitmap(_bitmap: Bitmap, degrees: Int): Bitmap {
        var bitmap = _bitmap
        if (degrees != 0) {
            val matrix = Matrix()
            matrix.setRotate(
                degrees.toFloat(),
                bitmap.width.toFloat() / 2,
                bitmap.height.toFloat() / 2
            )
            try {
                val resizeBitmap =
                    Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                //recycle the original bitmap
                if (bitmap != resizeBitmap) {
                    bitmap.recycle()
                    bitmap = resizeBitmap
                }
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
                return bitmap
            }
        }
        return bitmap
    }

    fun exifOrientationToDegrees(exifOrientation: Int): Int {
        return when (exifOrientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> {
                90
            }

            ExifInterface.ORIENTATION_ROTATE_180 -> {
                180
            }

            ExifInterface.ORIENTATION_ROTATE_270 -> {
                270
            }

            else -> 0
        }
    }

    fun getDrawableByResourcesId(resources: Resources, resourcesId: Int, context: Context): Drawable {
        return resources.getDrawable(resourcesId, context.theme)
    }

}
