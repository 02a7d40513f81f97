package com.syvinor.applock.feature.docviewer.viewer

import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.syvinor.applock.R
import com.syvinor.applock.feature.docviewer.DocStorage
import com.syvinor.applock.feature.pdftools.PdfBoxPdfRendererShadow
import com.syvinor.applock.feature.pdftools.PdfTestFiles
import java.awt.Rectangle
import java.io.File
import org.apache.poi.poifs.crypt.EncryptionInfo
import org.apache.poi.poifs.crypt.EncryptionMode
import org.apache.poi.poifs.filesystem.POIFSFileSystem
import org.apache.poi.xslf.usermodel.XMLSlideShow
import org.apache.poi.xwpf.usermodel.XWPFDocument
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Documents opened from the browser's list in their viewers (PDF pages come from the PdfBox shadow). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PdfBoxPdfRendererShadow::class, PdfBoxPdfRendererShadow.PageShadow::class])
class ViewerJourneyTest {

    @Before
    fun setUp() = DocStorage.prepare()

    /** Types [password] into the open password sheet and submits it. */
    private fun answer(password: String, expectError: Boolean) {
        DocStorage.waitFor { (ShadowDialog.getLatestDialog() as? BottomSheetDialog)?.isShowing == true }
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        assertEquals(expectError, sheet.findViewById<TextView>(R.id.bsdp_tv_error)!!.visibility == View.VISIBLE)
        sheet.findViewById<EditText>(R.id.bsdp_et_password)!!.setText(password)
        sheet.findViewById<View>(R.id.bsdp_btn_open)!!.performClick()
    }

    @Test
    fun pdfShowsItsPagesAndTheToolbarTurnsAndInvertsThem() {
        val doc = PdfTestFiles.pdf(DocStorage.folder(), "report.pdf", 3)
        val viewer = Robolectric.buildActivity(PdfViewerActivity::class.java, DocStorage.openFromBrowser(File(doc.filePath!!))).setup().get()
        DocStorage.waitFor { viewer.pageAdapter.itemCount == 3 }
        assertEquals("1 / 3", viewer.pdfBinding.tvPageCounter.text.toString())
        viewer.pdfBinding.btnRotate.performClick()
        assertEquals(90, viewer.viewModel.rotation.value)
        viewer.pdfBinding.btnInvert.performClick()
        assertTrue(viewer.viewModel.isInverted.value)
        viewer.pdfBinding.btnFitVertical.performClick()
        assertEquals(PdfViewerViewModel.FitMode.FIT_HEIGHT, viewer.viewModel.fitMode.value)

        // The header's share button hands a shareable copy to the system chooser.
        viewer.findViewById<View>(R.id.ahri_ll_right_btn_first).performClick()
        lateinit var chooser: android.content.Intent
        DocStorage.waitFor { org.robolectric.Shadows.shadowOf(viewer).nextStartedActivity?.also { chooser = it } != null }
        val share = chooser.getParcelableExtra<android.content.Intent>(android.content.Intent.EXTRA_INTENT)!!
        assertEquals("application/pdf", share.type)
        assertEquals("report.pdf", share.getStringExtra(android.content.Intent.EXTRA_SUBJECT))
    }

    @Test
    fun vaultCopyOutlivesTurningTheScreenAndGoesWithTheViewer() {
        val file = File(PdfTestFiles.pdf(DocStorage.folder(), "vault.pdf", 2).filePath!!)
        val intent = DocumentViewerIntents.buildIntentFromVault(RuntimeEnvironment.getApplication(), Uri.fromFile(file), file.name, file.path)
        val viewer = Robolectric.buildActivity(PdfViewerActivity::class.java, intent).setup()
        DocStorage.waitFor { viewer.get().pageAdapter.itemCount == 2 }
        viewer.recreate()
        assertTrue(file.exists())
        viewer.pause().stop().destroy()
        assertFalse(file.exists())
    }

    @Test
    fun lockedPdfAsksForThePasswordAgainUntilItIsRight() {
        val doc = PdfTestFiles.pdf(DocStorage.folder(), "locked.pdf", 2, userPassword = "pw")
        val viewer = Robolectric.buildActivity(PdfViewerActivity::class.java, DocStorage.openFromBrowser(File(doc.filePath!!))).setup().get()
        answer("guess", expectError = false)
        answer("pw", expectError = true)
        DocStorage.waitFor { viewer.pageAdapter.itemCount == 2 }
    }

    @Test
    fun presentationShowsOneRowPerSlide() {
        val file = File(DocStorage.folder(), "deck.pptx")
        XMLSlideShow().use { show ->
            repeat(2) { i -> show.createSlide().createTextBox().apply { anchor = Rectangle(50, 50, 400, 100); text = "Slide $i" } }
            file.outputStream().use { show.write(it) }
        }
        val intent = DocStorage.openFromBrowser(file)
        assertEquals(PptViewerActivity::class.java.name, intent.component?.className)
        val viewer = Robolectric.buildActivity(PptViewerActivity::class.java, intent).setup().get()
        DocStorage.waitFor { runCatching { viewer.slideAdapter.itemCount }.getOrNull() == 2 }
    }

    @Test
    fun lockedWordFileOpensWithItsPassword() {
        val file = File(DocStorage.folder(), "secret.docx")
        POIFSFileSystem().use { fs ->
            val encryptor = EncryptionInfo(EncryptionMode.standard).encryptor
            encryptor.confirmPassword("s3cret")
            encryptor.getDataStream(fs).use { out ->
                XWPFDocument().use { d -> d.createParagraph().createRun().setText("classified"); d.write(out) }
            }
            file.outputStream().use { fs.writeFilesystem(it) }
        }
        val viewer = Robolectric.buildActivity(DocxViewerActivity::class.java, DocStorage.openFromBrowser(file)).setup().get()
        answer("guess", expectError = false)
        answer("s3cret", expectError = true)
        DocStorage.waitFor { viewer.searchableViews.any { it.text.toString() == "classified" } }
    }
}
