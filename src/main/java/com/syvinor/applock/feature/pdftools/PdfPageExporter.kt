package com.syvinor.applock.feature.pdftools

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.syvinor.applock.feature.docviewer.DocumentMaterializer
import com.syvinor.applock.feature.docviewer.model.DocumentFile
import com.syvinor.applock.feature.pdftools.PdfToolsRepository.PdfToolsException
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException
import com.tom_roush.pdfbox.rendering.PDFRenderer
import java.io.File
import java.io.OutputStream

/** The images one export produced, index-aligned. */
data class PdfExportResult(
    val savedNames: List<String>,
    val savedPaths: List<String>,
    val uris: List<Uri>,
)

/** Renders picked pages of a PDF to JPEG images in the public Pictures folder. */
object PdfPageExporter {

    /** Longest side of an exported page, in pixels. */
    private const val MAX_SIDE_PX = 2000f

    fun export(context: Context, doc: DocumentFile, pages: Set<Int?>): PdfExportResult {
        val picked = pages.filterNotNull().toSortedSet()
        require(picked.isNotEmpty()) { "nothing to export" }
        PdfDocumentEditor.primePdfBox(context)
        DocumentMaterializer.materialize(context, doc.uri, doc.name).use { materialized ->
            if (materialized.file.length() > PdfDocumentEditor.MAX_TOTAL_INPUT_BYTES) throw PdfToolsException.TooLarge
            val document = try {
                PDDocument.load(materialized.file)
            } catch (e: InvalidPasswordException) {
                throw PdfToolsException.PasswordProtected
            } catch (e: Exception) {
                throw PdfToolsException.Unreadable
            }
            document.use { source ->
                val total = source.numberOfPages
                if (total > PdfDocumentEditor.MAX_TOTAL_PAGES) throw PdfToolsException.TooLarge
                val inRange = picked.filter { it in 0 until total }
                require(inRange.isNotEmpty()) { "no page in range was picked" }
                val stem = doc.name.substringBeforeLast('.', doc.name)
                val renderer = PDFRenderer(source)
                val names = ArrayList<String>()
                val paths = ArrayList<String>()
                val uris = ArrayList<Uri>()
                for (index in inRange) {
                    val box = source.getPage(index).cropBox
                    val scale = MAX_SIDE_PX / maxOf(box.width, box.height, 1f)
                    val bitmap = renderer.renderImage(index, scale)
                    try {
                        val name = "${stem}_${index + 1}.jpg"
                        val (uri, path) = saveImage(context, name) { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                        names += name
                        paths += path.orEmpty()
                        uris += uri
                    } finally {
                        bitmap.recycle()
                    }
                }
                return PdfExportResult(names, paths, uris)
            }
        }
    }

    /** Writes one image through MediaStore on API 29+, or as a file in Pictures below that. */
    private fun saveImage(context: Context, name: String, write: (OutputStream) -> Unit): Pair<Uri, String?> {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val values = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, name)
                put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            }
            val uri = context.contentResolver.insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values)
                ?: throw IllegalStateException("MediaStore rejected the image")
            try {
                context.contentResolver.openOutputStream(uri)?.use(write)
                    ?: throw IllegalStateException("Cannot open the image for writing")
            } catch (failure: Exception) {
                runCatching { context.contentResolver.delete(uri, null, null) }
                throw failure
            }
            val path = runCatching {
                @Suppress("DEPRECATION")
                context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)
                    ?.use { cursor -> if (cursor.moveToFirst()) cursor.getString(0) else null }
            }.getOrNull()
            return uri to path
        }
        @Suppress("DEPRECATION")
        val directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        directory.mkdirs()
        var target = File(directory, name)
        var index = 1
        while (target.exists()) {
            target = File(directory, "${name.substringBeforeLast('.')} ($index).jpg")
            index++
        }
        target.outputStream().buffered().use(write)
        MediaScannerConnection.scanFile(context, arrayOf(target.absolutePath), null, null)
        return Uri.fromFile(target) to target.absolutePath
    }
}
