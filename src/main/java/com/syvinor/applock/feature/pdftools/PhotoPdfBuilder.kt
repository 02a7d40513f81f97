/*
 * Turns a list of photo URIs into a temporary PDF in the cache directory, one page per photo.
 * decodeBitmap opens each URI up to three times: once for bounds, once to decode at a power-of-two
 * sample size and once to read the EXIF orientation. It returns null when the bounds are
 * unreadable or decoding fails. build puts each decoded bitmap on a PDFBox page sized to its
 * pixels and skips photos that return null.
 */
package com.syvinor.applock.feature.pdftools

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import com.tom_roush.pdfbox.pdmodel.graphics.image.JPEGFactory
import java.io.File
import java.io.IOException

/** Convierte fotos en un PDF, una por página. */
object PhotoPdfBuilder {

    const val MAX_PHOTOS = 100

    /** Decodifica una imagen limitada a 1600 px por lado, corrigiendo su orientación EXIF. */
    @JvmStatic
    fun decodeBitmap(context: Context, uri: Uri): Bitmap? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        runCatching {
            context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
        }
        // Bounds stay non-positive when the stream cannot be opened or is not a decodable image,
        // and that is treated as unreadable.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
        val opts = BitmapFactory.Options().apply {
            var sample = 1
            val longest = maxOf(bounds.outWidth, bounds.outHeight)
            // The sample doubles until the longest side fits within 1600. For a 4000 px side it
            // tries 1 (4000) and 2 (2000), then stops at 4 (1000).
            while (longest / sample > 1600) sample *= 2
            inSampleSize = sample
            inPreferredConfig = Bitmap.Config.ARGB_8888
        }
        val decoded = runCatching {
            context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, opts) }
        }.getOrNull() ?: return null
        // If rotation throws, the unrotated bitmap is returned.
        return runCatching {
            val orientation = runCatching {
                context.contentResolver.openInputStream(uri)?.use {
                    ExifInterface(it).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
                } ?: ExifInterface.ORIENTATION_NORMAL
            }.getOrDefault(ExifInterface.ORIENTATION_NORMAL)
            // Only the 90, 180 and 270 rotations are applied. Every other EXIF value leaves the
            // bitmap as decoded.
            val degrees = when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90f
                ExifInterface.ORIENTATION_ROTATE_180 -> 180f
                ExifInterface.ORIENTATION_ROTATE_270 -> 270f
                else -> 0f
            }
            if (degrees == 0f) {
                decoded
            } else {
                val matrix = Matrix().apply { postRotate(degrees) }
                val rotated = Bitmap.createBitmap(decoded, 0, 0, decoded.width, decoded.height, matrix, true)
                // createBitmap can return the source instance itself, so the source is recycled
                // only when a different bitmap came back.
                if (rotated != decoded) decoded.recycle()
                rotated
            }
        }.getOrDefault(decoded)
    }

    /** Crea un PDF con una foto por página. Devuelve el [File] temporal (extensión .pdf). */
    @Throws(
        PdfToolsRepository.PdfToolsException.TooLarge::class,
        PdfToolsRepository.PdfToolsException.Unreadable::class,
        IOException::class,
    )
    fun build(context: Context, uris: List<Uri>): File {
        if (uris.isEmpty()) throw IllegalArgumentException("no photo to convert")
        // The count check runs before any decoding, so more than 100 URIs fail at once.
        if (uris.size > MAX_PHOTOS) throw PdfToolsRepository.PdfToolsException.TooLarge
        PdfDocumentEditor.primePdfBox(context)
        // nanoTime makes file names differ between builds. The caller owns the returned file.
        val out = File(context.cacheDir, "pdftools_photos_${System.nanoTime()}.pdf")
        PDDocument().use { doc ->
            uris.forEach { uri ->
                val bitmap = decodeBitmap(context, uri) ?: return@forEach
                try {
                    // Pixels are used as PDF points, so a 1200 by 1600 photo becomes a 1200 by
                    // 1600 point page, and the image fills the whole media box.
                    val page = PDPage(PDRectangle(bitmap.width.toFloat(), bitmap.height.toFloat()))
                    doc.addPage(page)
                    val image = JPEGFactory.createFromImage(doc, bitmap, 0.8f /* JPEG q80 */)
                    PDPageContentStream(doc, page).use { it.drawImage(image, 0f, 0f, page.mediaBox.width, page.mediaBox.height) }
                } finally {
                    // Libera el mapa de bits tras pasarlo a la página, también si algo falla.
                    bitmap.recycle()
                }
            }
            // If every photo was skipped, nothing is saved and Unreadable is thrown.
            if (doc.numberOfPages == 0) throw PdfToolsRepository.PdfToolsException.Unreadable
            doc.save(out)
        }
        return out
    }
}
