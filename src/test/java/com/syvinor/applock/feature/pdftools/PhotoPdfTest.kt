package com.syvinor.applock.feature.pdftools

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import com.syvinor.applock.feature.pdftools.PdfToolsRepository.PdfToolsException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhotoPdfTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val dir: File = context.cacheDir
    private lateinit var media: FakeMediaProvider

    @Before
    fun setUp() {
        media = Robolectric.setupContentProvider(FakeMediaProvider::class.java, MediaStore.AUTHORITY)
    }

    @Test
    fun photosBecomeOnePdfInDownloadsOnePagePerPhoto() {
        val photos = listOf(PdfTestFiles.png(dir, "a.png", 120, 160), PdfTestFiles.png(dir, "b.png", 300, 200))
        val saved = PdfToolsRepository.imagesToPdf(context, photos, "Photos_20250101")
        assertEquals("Photos_20250101.pdf", saved.displayName)
        val row = media.rows.values.single()
        assertEquals(0, row.pending)
        assertEquals(listOf(120, 300), PdfTestFiles.widths(row.file))
        assertFalse(dir.listFiles()!!.any { it.name.startsWith("pdftools_photos_") })
    }

    @Test
    fun aTakenNameComesBackAsTheNameTheRowHolds() {
        val photo = listOf(PdfTestFiles.png(dir, "c.png", 50, 50))
        PdfToolsRepository.imagesToPdf(context, photo, "scan")
        assertEquals("scan (1).pdf", PdfToolsRepository.imagesToPdf(context, photo, "scan").displayName)
    }

    @Test
    fun unreadableOrTooManyPhotosAreRefused() {
        val text = Uri.fromFile(File(dir, "note.png").apply { writeText("not an image") })
        assertEquals(PdfToolsException.Unreadable, runCatching { PhotoPdfBuilder.build(context, listOf(text)) }.exceptionOrNull())
        val many = List(PhotoPdfBuilder.MAX_PHOTOS + 1) { text }
        assertEquals(PdfToolsException.TooLarge, runCatching { PhotoPdfBuilder.build(context, many) }.exceptionOrNull())
    }
}
