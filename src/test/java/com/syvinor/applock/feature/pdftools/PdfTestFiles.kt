package com.syvinor.applock.feature.pdftools

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import com.syvinor.applock.feature.docviewer.model.DocType
import com.syvinor.applock.feature.docviewer.model.DocumentFile
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy
import java.awt.image.BufferedImage
import java.io.File
import java.io.FileOutputStream
import org.robolectric.Shadows
import javax.imageio.ImageIO

/** Small PDFs and images made by the tests; page widths 100, 101, … tell the pages apart. */
object PdfTestFiles {

    fun pdf(dir: File, name: String, pages: Int, firstWidth: Float = 100f, userPassword: String? = null): DocumentFile {
        val file = File(dir, name)
        PDDocument().use { doc ->
            repeat(pages) { doc.addPage(PDPage(PDRectangle(firstWidth + it, 200f))) }
            if (userPassword != null) {
                doc.protect(StandardProtectionPolicy("owner", userPassword, AccessPermission()).apply { encryptionKeyLength = 128 })
            }
            doc.save(file)
        }
        return doc(file)
    }

    fun doc(file: File) = DocumentFile(
        id = file.name.hashCode().toLong(), name = file.name, uri = Uri.fromFile(file), size = file.length(),
        lastModified = file.lastModified(), type = DocType.PDF, contentKey = file.absolutePath, filePath = file.absolutePath,
    )

    /** Page widths of the PDF in [file], in page order. */
    fun widths(file: File): List<Int> = PDDocument.load(file).use { d -> d.pages.map { it.mediaBox.width.toInt() } }

    fun rotations(file: File): List<Int> = PDDocument.load(file).use { d -> d.pages.map { it.rotation } }

    fun png(dir: File, name: String, width: Int, height: Int): Uri {
        val file = File(dir, name)
        ImageIO.write(BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file)
        return Uri.fromFile(file)
    }
}

/**
 * A MediaStore stand-in for the tests: rows in memory, bytes in files, and a taken display name
 * turned into "name (1).ext" the way MediaStore does.
 */
class FakeMediaProvider : ContentProvider() {
    class Row(var name: String, val file: File, var pending: Int = 0)

    val rows = LinkedHashMap<Long, Row>()
    private val dir by lazy { File(context!!.cacheDir, "fake_media").apply { mkdirs() } }

    override fun onCreate() = true

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val wanted = values!!.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)
        var name = wanted
        var n = 1
        while (rows.values.any { it.name == name }) {
            name = "${wanted.substringBeforeLast('.')} ($n).${wanted.substringAfterLast('.')}"
            n++
        }
        val id = rows.size + 1L
        val row = Row(name, File(dir, "row_$id"), values.getAsInteger(MediaStore.MediaColumns.IS_PENDING) ?: 0)
        rows[id] = row
        val rowUri = ContentUris.withAppendedId(uri, id)
        // Writes go straight to the row's file (a ParcelFileDescriptor needs java.io opened to Robolectric).
        Shadows.shadowOf(context!!.contentResolver).registerOutputStreamSupplier(rowUri) { FileOutputStream(row.file) }
        return rowUri
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
        // A scan of the whole collection (the browser's) finds nothing here.
        val row = rows[uri.lastPathSegment?.toLongOrNull()] ?: return MatrixCursor(projection ?: emptyArray())
        val cursor = MatrixCursor(projection!!)
        cursor.addRow(projection.map {
            when (it) {
                MediaStore.MediaColumns.SIZE -> row.file.length()
                MediaStore.MediaColumns.DISPLAY_NAME -> row.name
                else -> row.file.absolutePath
            }
        })
        return cursor
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?): Int {
        rows[ContentUris.parseId(uri)]?.pending = values?.getAsInteger(MediaStore.MediaColumns.IS_PENDING) ?: 0
        return 1
    }

    override fun delete(uri: Uri, selection: String?, args: Array<out String>?): Int =
        if (rows.remove(ContentUris.parseId(uri)) != null) 1 else 0

    override fun getType(uri: Uri): String? = null
}
