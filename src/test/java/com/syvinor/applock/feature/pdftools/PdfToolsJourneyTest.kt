package com.syvinor.applock.feature.pdftools

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.applock.R
import com.syvinor.applock.feature.docviewer.DocStorage
import com.syvinor.applock.feature.docviewer.browser.DocumentBrowserActivity
import com.syvinor.applock.feature.onPhoneScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** The PDF tools as the user reaches them: the document browser's "Tools" tab. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [PdfBoxPdfRendererShadow::class, PdfBoxPdfRendererShadow.PageShadow::class])
class PdfToolsJourneyTest {

    private lateinit var media: FakeMediaProvider

    @Before
    fun setUp() {
        DocStorage.prepare()
        media = Robolectric.setupContentProvider(FakeMediaProvider::class.java, MediaStore.AUTHORITY)
    }

    private fun tools(documents: Int): DocumentBrowserActivity {
        val browser = DocStorage.openBrowser()
        DocStorage.list(browser, documents)
        browser.binding.bottomTabLayout.getTabAt(1)!!.select()
        assertEquals(View.VISIBLE, browser.binding.toolsContainer.root.visibility)
        return browser
    }

    private fun layout(rv: RecyclerView) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 6000)
    }

    /** Runs the screen [from] started for a result, lets [act] work in it, and hands its result back. */
    private fun <T : Activity> runForResult(from: Activity, screen: Class<T>, act: (T) -> Unit) {
        val started = shadowOf(from).nextStartedActivityForResult
        assertEquals(screen.name, started.intent.component?.className)
        val activity = Robolectric.buildActivity(screen, started.intent).setup().get()
        act(activity)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        shadowOf(from).receiveResult(started.intent, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
    }

    private fun pick(picker: PdfPickerActivity, vararg names: String) {
        DocStorage.waitFor { picker.allDocs.isNotEmpty() }
        val rv = picker.findViewById<RecyclerView>(R.id.rv_files)
        for (name in names) {
            layout(rv)
            rv.findViewHolderForAdapterPosition(picker.allDocs.indexOfFirst { it.name == name })!!.itemView.performClick()
        }
        if (names.size > 1) {
            // The header (title above the list) and Merge inside the confirm bar, at the phone size.
            val title = IntArray(2).also { shows(picker, R.id.tv_title, "Merge PDF").getLocationInWindow(it) }
            assertTrue(title[1] < IntArray(2).also { rv.getLocationInWindow(it) }[1])
            val merge = shows(picker, R.id.btn_confirm, "Merge")
            assertTrue(merge.parent === picker.findViewById(R.id.ll_confirm_bar))
            merge.performClick()
        }
    }

    /** Accepts the suggested name in the save-as dialog and waits for the saved file. */
    private fun saveAs(): FakeMediaProvider.Row {
        DocStorage.waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_save).performClick()
        DocStorage.waitFor { media.rows.values.any { it.pending == 0 && it.file.length() > 0 } }
        return media.rows.values.single()
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun mergeTwoPickedPdfsInTheArrangedOrder() {
        val a = PdfTestFiles.pdf(DocStorage.folder(), "a.pdf", 2, firstWidth = 100f)
        PdfTestFiles.pdf(DocStorage.folder(), "b.pdf", 1, firstWidth = 300f)
        val browser = tools(2)
        browser.binding.toolsContainer.toolMerge.performClick()
        runForResult(browser, PdfPickerActivity::class.java) { pick(it, "a.pdf", "b.pdf") }
        runForResult(browser, PdfMergeArrangeActivity::class.java) { arrange ->
            val merge = arrange.findViewById<View>(R.id.btn_merge)
            DocStorage.waitFor { merge.isEnabled }
            assertTrue(onPhoneScreen(arrange, arrange.findViewById(R.id.ll_back)))
            val sources = arrange.findViewById<RecyclerView>(R.id.rv_sources)
            // Both picked files show whole in the list the screen sizes to its rows.
            assertTrue(sources.findViewHolderForAdapterPosition(1)!!.itemView.let { it.top >= 0 && it.bottom <= sources.height })
            layout(sources)
            sources.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.btn_up).performClick() // b first
            merge.performClick()
        }
        val saved = saveAs()
        // The name follows the first file in the arranged order; MediaStore adds ".pdf" from the MIME type.
        assertEquals("b_merged", saved.name)
        assertEquals(listOf(300, 100, 101), PdfTestFiles.widths(saved.file))
        // The sources stay as they were.
        assertEquals(listOf(100, 101), PdfTestFiles.widths(java.io.File(a.filePath!!)))
    }

    @Test
    fun twoPdfsSelectedInTheListAreCountedAndMerged() {
        PdfTestFiles.pdf(DocStorage.folder(), "a.pdf", 2, firstWidth = 100f)
        PdfTestFiles.pdf(DocStorage.folder(), "b.pdf", 1, firstWidth = 300f)
        val browser = DocStorage.openBrowser()
        val rv = DocStorage.list(browser, 2)
        DocStorage.row(rv, "a.pdf").performLongClick()
        assertEquals(false, browser.binding.btnActionMerge.isEnabled)
        DocStorage.row(rv, "b.pdf").performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("2 selected", browser.binding.tvSelectCount.text.toString())
        assertEquals(true, browser.binding.btnActionMerge.isEnabled)
        browser.binding.btnActionMerge.performClick()
        runForResult(browser, PdfMergeArrangeActivity::class.java) { arrange ->
            val merge = arrange.findViewById<View>(R.id.btn_merge)
            DocStorage.waitFor { merge.isEnabled }
            merge.performClick()
        }
        assertEquals(listOf(100, 101, 300), PdfTestFiles.widths(saveAs().file).sorted())
    }

    @Test
    fun deletePagesPickedInTheEditor() {
        PdfTestFiles.pdf(DocStorage.folder(), "c.pdf", 3)
        val browser = tools(1)
        browser.binding.toolsContainer.toolPageDelete.performClick()
        runForResult(browser, PdfPickerActivity::class.java) { pick(it, "c.pdf") }
        runForResult(browser, PdfPageEditorActivity::class.java) { editor ->
            val grid = editor.findViewById<RecyclerView>(R.id.rv_pages)
            DocStorage.waitFor { (grid.adapter?.itemCount ?: 0) == 3 }
            layout(grid)
            grid.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.iv_drop_chip).performClick()
            editor.findViewById<View>(R.id.btn_cut).performClick()
            // "Save the changes as a new PDF?"
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
        val saved = saveAs()
        assertEquals("c_edited", saved.name)
        assertEquals(listOf(100, 102), PdfTestFiles.widths(saved.file))
    }

    @Test
    fun markAllInDeleteModeLeavesOnePage() {
        val doc = PdfTestFiles.pdf(DocStorage.folder(), "m.pdf", 3)
        val intent = PdfPageEditorActivity.intent(org.robolectric.RuntimeEnvironment.getApplication(), doc, PdfPageEditorActivity.EditorMode.DELETE)
        val editor = Robolectric.buildActivity(PdfPageEditorActivity::class.java, intent).setup().get()
        DocStorage.waitFor { editor.document != null }
        editor.binding.btnClearSelection.performClick()
        assertEquals(setOf(0, 1), editor.removedPages)
        assertEquals("Deselect all", editor.binding.btnClearSelection.text.toString())
    }

    @Test
    fun rotatePagesPickedInTheEditor() {
        PdfTestFiles.pdf(DocStorage.folder(), "r.pdf", 2)
        val browser = tools(1)
        browser.binding.toolsContainer.toolRotate.performClick()
        runForResult(browser, PdfPickerActivity::class.java) { pick(it, "r.pdf") }
        runForResult(browser, PdfPageEditorActivity::class.java) { editor ->
            val grid = editor.findViewById<RecyclerView>(R.id.rv_pages)
            DocStorage.waitFor { (grid.adapter?.itemCount ?: 0) == 2 }
            layout(grid)
            val chip = grid.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.iv_drop_chip)
            repeat(3) { chip.performClick() } // three quarter turns
            editor.findViewById<View>(R.id.btn_cut).performClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
        val saved = saveAs()
        assertEquals("r_rotated", saved.name)
        assertEquals(listOf(0, 270), PdfTestFiles.rotations(saved.file))
    }

    /** Lays the screen out at the phone size of the test's qualifiers and returns its root. */
    private fun phone(activity: Activity): View {
        val root = activity.window.decorView.rootView
        val px = activity.resources.displayMetrics.density
        root.measure(View.MeasureSpec.makeMeasureSpec((411 * px).toInt(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec((891 * px).toInt(), View.MeasureSpec.EXACTLY))
        root.layout(0, 0, root.measuredWidth, root.measuredHeight)
        return root
    }

    /** The view [id] is shown, has a height, lies on screen and reads [word]. */
    private fun shows(activity: Activity, id: Int, word: String): View {
        val view = activity.findViewById<android.widget.TextView>(id)
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        assertTrue(view.isShown && view.height > 0 && at[1] >= 0 && at[1] + view.height <= phone(activity).height)
        assertEquals(word, view.text.toString())
        return view
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theEditorOpensAPageFromOpenAndLeavesOnOneBackPress() {
        PdfTestFiles.pdf(DocStorage.folder(), "o.pdf", 2)
        val browser = tools(1)
        browser.binding.toolsContainer.toolRotate.performClick()
        runForResult(browser, PdfPickerActivity::class.java) { pick(it, "o.pdf") }
        runForResult(browser, PdfPageEditorActivity::class.java) { editor ->
            DocStorage.waitFor { (editor.findViewById<RecyclerView>(R.id.rv_pages).adapter?.itemCount ?: 0) == 2 }
            phone(editor)
            assertEquals(View.GONE, editor.findViewById<View>(R.id.fl_preview).visibility)
            shows(editor, R.id.tv_guide, "Tap a page to see it full size.")
            shows(editor, R.id.btn_guide_dismiss, "Got it").performClick()
            assertEquals(View.GONE, editor.findViewById<View>(R.id.ll_guide).visibility)

            shows(editor, R.id.btn_preview_action, "Open").performClick()
            phone(editor)
            shadowOf(android.os.Looper.getMainLooper()).idle()
            assertEquals(2, editor.findViewById<RecyclerView>(R.id.rv_preview).adapter!!.itemCount)
            shows(editor, R.id.tv_preview_position, "Page 1 of 2")
            editor.findViewById<View>(R.id.btn_preview_close).performClick()
            assertEquals(View.GONE, editor.findViewById<View>(R.id.fl_preview).visibility)

            editor.onBackPressedDispatcher.onBackPressed()
            assertTrue(editor.isFinishing)
        }
    }

    @Test
    fun splitInTwoAtThePickedPoint() {
        PdfTestFiles.pdf(DocStorage.folder(), "s.pdf", 3)
        val browser = tools(1)
        browser.binding.toolsContainer.toolSplit.performClick()
        runForResult(browser, PdfPickerActivity::class.java) { pick(it, "s.pdf") }
        runForResult(browser, PdfPageEditorActivity::class.java) { editor ->
            DocStorage.waitFor { (editor.findViewById<RecyclerView>(R.id.rv_pages).adapter?.itemCount ?: 0) == 3 }
            editor.findViewById<View>(R.id.btn_cut).performClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
        DocStorage.waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_save).performClick()
        DocStorage.waitFor { media.rows.values.count { it.pending == 0 && it.file.length() > 0 } == 2 }
        // The editor proposes the middle: after page 1 of 3.
        assertEquals(listOf(listOf(100), listOf(101, 102)), media.rows.values.map { PdfTestFiles.widths(it.file) })
    }

    @Test
    fun photosPickedInTheToolsTabBecomeOnePdf() {
        PdfTestFiles.pdf(DocStorage.folder(), "x.pdf", 1)
        val browser = tools(1)
        browser.binding.toolsContainer.toolImageToPdf.performClick()
        val started = shadowOf(browser).nextStartedActivityForResult
        val photos = listOf(PdfTestFiles.png(browser.cacheDir, "p1.png", 120, 160), PdfTestFiles.png(browser.cacheDir, "p2.png", 200, 100))
        val result = Intent().apply { clipData = ClipData.newRawUri(null, photos[0]).apply { addItem(ClipData.Item(photos[1])) } }
        shadowOf(browser).receiveResult(started.intent, Activity.RESULT_OK, result)
        DocStorage.waitFor { media.rows.values.any { it.pending == 0 && it.file.length() > 0 } }
        assertEquals(listOf(120, 200), PdfTestFiles.widths(media.rows.values.single().file))
    }

    @Test
    fun pagesBecomeImagesOnTheResultScreenWhichHandsThemToTheVault() {
        PdfTestFiles.pdf(DocStorage.folder(), "slides.pdf", 3)
        val browser = tools(1)
        browser.binding.toolsContainer.toolPdfToImage.performClick()
        runForResult(browser, PdfPickerActivity::class.java) { pick(it, "slides.pdf") }
        runForResult(browser, PdfPageEditorActivity::class.java) { editor ->
            val grid = editor.findViewById<RecyclerView>(R.id.rv_pages)
            DocStorage.waitFor { (grid.adapter?.itemCount ?: 0) == 3 }
            layout(grid)
            for (page in listOf(0, 2)) grid.findViewHolderForAdapterPosition(page)!!.itemView.findViewById<View>(R.id.iv_drop_chip).performClick()
            editor.findViewById<View>(R.id.btn_cut).performClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
        lateinit var next: Intent
        DocStorage.waitFor {
            shadowOf(browser).nextStartedActivity?.also { next = it }?.component?.className == PhotoExportResultActivity::class.java.name
        }
        assertEquals(listOf("slides_1.jpg", "slides_3.jpg"), next.getStringArrayListExtra("names"))

        val result = Robolectric.buildActivity(PhotoExportResultActivity::class.java, next).setup().get()
        result.findViewById<View>(R.id.btn_vault).performClick()
        val vault = shadowOf(result).nextStartedActivityForResult.intent
        assertEquals(com.syvinor.applock.feature.vault.VaultFeature::class.java.name, vault.component?.className)
        assertEquals(2, vault.getParcelableArrayListExtra<Uri>(com.syvinor.applock.feature.vault.VaultFeature.EXTRA_IMPORT_URIS)!!.size)
    }

    private fun touch(view: View, action: Int, x: Float, y: Float) {
        val now = android.os.SystemClock.uptimeMillis()
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, action, x, y, 0))
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun drawPlaceAndStampASignature() {
        PdfTestFiles.pdf(DocStorage.folder(), "form.pdf", 2)
        val browser = tools(1)
        browser.binding.toolsContainer.toolSign.performClick()
        runForResult(browser, PdfPickerActivity::class.java) { pick(it, "form.pdf") }
        runForResult(browser, PdfSignActivity::class.java) { sign ->
            DocStorage.waitFor { sign.findViewById<View>(R.id.btn_add).isShown }
            phone(sign)
            assertEquals(View.GONE, sign.findViewById<View>(R.id.progress).visibility)
            val guide = shows(sign, R.id.tv_guide, "Tap Add signature, then drag it into place. Drag the corner to resize it.")
            shows(sign, R.id.btn_guide_dismiss, "Got it").performClick()
            assertTrue(!guide.isShown && !sign.findViewById<View>(R.id.btn_guide_dismiss).isShown)
            shows(sign, R.id.tv_position, "Page 1 of 2")
            assertTrue(sign.findViewById<View>(R.id.fl_page_area).height > 0)
            shows(sign, R.id.btn_add, "Add signature").performClick()
            DocStorage.waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
            val padDialog = ShadowDialog.getLatestDialog()
            val pad = padDialog.findViewById<SignaturePadView>(R.id.pad)
            pad.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
            pad.layout(0, 0, 400, 200)
            touch(pad, android.view.MotionEvent.ACTION_DOWN, 50f, 50f)
            touch(pad, android.view.MotionEvent.ACTION_MOVE, 150f, 90f)
            touch(pad, android.view.MotionEvent.ACTION_UP, 150f, 90f)
            padDialog.findViewById<View>(R.id.btn_done).performClick()
            // The saved signatures sheet: pick the one just drawn.
            DocStorage.waitFor { (ShadowDialog.getLatestDialog() as? com.google.android.material.bottomsheet.BottomSheetDialog)?.isShowing == true }
            val saved = ShadowDialog.getLatestDialog().findViewById<android.view.ViewGroup>(R.id.ll_saved)
            assertEquals(1, saved.childCount)
            saved.getChildAt(0).performClick()
            phone(sign)
            shows(sign, R.id.btn_done, "Done").performClick()
        }
        val signed = saveAs()
        assertEquals("form_signed", signed.name)
        com.tom_roush.pdfbox.pdmodel.PDDocument.load(signed.file).use { out ->
            assertEquals(1, out.getPage(0).resources.xObjectNames.count())
        }
    }
}
