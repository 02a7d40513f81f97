package com.syvinor.applock.feature.pdftools

import android.content.Context
import android.graphics.Bitmap
import org.robolectric.RuntimeEnvironment
import com.syvinor.applock.feature.pdftools.PdfToolsRepository.PdfToolsException
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DocumentInspectorTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val dir = context.cacheDir

    @Test
    fun mergeKeepsTheOrderOfThePickedDocuments() {
        val a = PdfTestFiles.pdf(dir, "a.pdf", 2, firstWidth = 100f)
        val b = PdfTestFiles.pdf(dir, "b.pdf", 1, firstWidth = 300f)
        val merged = PdfDocumentEditor.merge(context, listOf(b, a))
        assertEquals(listOf(300, 100, 101), PdfTestFiles.widths(merged))
    }

    @Test
    fun extractWritesThePickedPagesAndOptionallyTheRest() {
        val doc = PdfTestFiles.pdf(dir, "five.pdf", 5)
        val parts = PdfDocumentEditor.extractPages(context, doc, setOf(3, 1, 9), otherPart = true)
        assertEquals(listOf(101, 103), PdfTestFiles.widths(parts[0]))
        assertEquals(listOf(100, 102, 104), PdfTestFiles.widths(parts[1]))
        // Every page picked: no empty second file.
        assertEquals(1, PdfDocumentEditor.extractPages(context, doc, (0..4).toSet(), otherPart = true).size)
    }

    @Test
    fun splitNeedsAPointInsideTheDocument() {
        val doc = PdfTestFiles.pdf(dir, "split.pdf", 5)
        val parts = PdfDocumentEditor.splitAfterPage(context, doc, 2)
        assertEquals(listOf(100, 101), PdfTestFiles.widths(parts[0]))
        assertEquals(listOf(102, 103, 104), PdfTestFiles.widths(parts[1]))
        for (bad in listOf(0, 5)) {
            assertTrue(runCatching { PdfDocumentEditor.splitAfterPage(context, doc, bad) }.exceptionOrNull() is IllegalArgumentException)
        }
    }

    @Test
    fun deleteKeepsAtLeastOnePage() {
        val doc = PdfTestFiles.pdf(dir, "three.pdf", 3)
        assertEquals(listOf(101), PdfTestFiles.widths(PdfDocumentEditor.removePages(context, doc, setOf(0, 2, 7))))
        assertTrue(runCatching { PdfDocumentEditor.removePages(context, doc, setOf(0, 1, 2)) }.exceptionOrNull() is IllegalArgumentException)
    }

    @Test
    fun rotationAddsToTheCurrentAngleWithinAFullTurn() {
        val doc = PdfTestFiles.pdf(dir, "rot.pdf", 3)
        val once = PdfDocumentEditor.rotatePages(context, doc, mapOf(0 to 90, 1 to -90, 2 to 450, 5 to 90))
        assertEquals(listOf(90, 270, 90), PdfTestFiles.rotations(once))
        val twice = PdfDocumentEditor.rotatePages(context, PdfTestFiles.doc(once), mapOf(0 to -180, 1 to 90))
        assertEquals(listOf(270, 0, 90), PdfTestFiles.rotations(twice))
    }

    @Test
    fun passwordProtectedInputIsReportedAsSuch() {
        val locked = PdfTestFiles.pdf(dir, "locked.pdf", 2, userPassword = "secret")
        val failure = runCatching { PdfDocumentEditor.removePages(context, locked, setOf(0)) }.exceptionOrNull()
        assertEquals(PdfToolsException.PasswordProtected, failure)
        val junk = java.io.File(dir, "junk.pdf").apply { writeText("not a pdf") }
        assertEquals(PdfToolsException.Unreadable, runCatching { PdfDocumentEditor.pageCountOf(context, junk) }.exceptionOrNull())
    }

    @Test
    fun signingStampsTheSignatureOnItsPagesOnly() {
        val doc = PdfTestFiles.pdf(dir, "sign.pdf", 2)
        val signature = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888)
        val asked = mutableListOf<String>()
        val signed = PdfDocumentEditor.stampSignatures(
            context, doc,
            listOf(SignatureStamp(1, "s1", 0.9f, 0.1f, 0.3f, 0.2f), SignatureStamp(4, "s1", 0f, 0f, 0.1f, 0.1f)),
        ) { id -> asked += id; signature }
        assertEquals(listOf("s1"), asked)
        PDDocument.load(signed).use { out ->
            val images = out.pages.map { page -> page.resources?.let { r -> r.xObjectNames.count { r.getXObject(it) is PDImageXObject } } ?: 0 }
            assertEquals(listOf(0, 1), images)
        }
    }
}
