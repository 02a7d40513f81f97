package com.syvinor.applock.feature.pdftools

import android.content.Context
import android.provider.MediaStore
import com.syvinor.applock.feature.pdftools.PdfToolsRepository.PdfToolsException
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PdfPageExporterTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun pickedPagesBecomeImagesInPageOrder() {
        val media = Robolectric.setupContentProvider(FakeMediaProvider::class.java, MediaStore.AUTHORITY)
        val doc = PdfTestFiles.pdf(context.cacheDir, "report.pdf", 4)
        val result = PdfPageExporter.export(context, doc, setOf(2, null, 0, 8))
        assertEquals(listOf("report_1.jpg", "report_3.jpg"), result.savedNames)
        assertEquals(2, result.uris.size)
        assertEquals(result.savedPaths, media.rows.values.map { it.file.absolutePath })
    }

    @Test
    fun aLockedDocumentIsNotExported() {
        val locked = PdfTestFiles.pdf(context.cacheDir, "locked.pdf", 1, userPassword = "pw")
        assertEquals(PdfToolsException.PasswordProtected, runCatching { PdfPageExporter.export(context, locked, setOf(0)) }.exceptionOrNull())
    }
}
