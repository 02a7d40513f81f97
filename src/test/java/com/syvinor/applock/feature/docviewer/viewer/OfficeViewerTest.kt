package com.syvinor.applock.feature.docviewer.viewer

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import java.io.File
import org.apache.poi.ss.util.CellRangeAddress
import org.apache.poi.util.Units
import org.apache.poi.xwpf.usermodel.Document
import org.apache.poi.xssf.usermodel.XSSFWorkbook
import org.apache.poi.xwpf.usermodel.XWPFDocument
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Word and Excel files made with POI open in their viewers through DocumentViewerIntents. */
@RunWith(RobolectricTestRunner::class)
class OfficeViewerTest {

    private fun waitFor(check: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(25)
        }
        error("timed out")
    }

    @Test
    fun docxShowsItsParagraphsTablesAndPages() {
        val context = RuntimeEnvironment.getApplication()
        val file = File(context.cacheDir, "letter.docx")
        XWPFDocument().use { doc ->
            doc.createParagraph().createRun().apply { isBold = true; setText("Dear reader") }
            doc.createParagraph().createRun().setText("Name\tDate")
            doc.createTable(2, 2).apply { getRow(0).getCell(0).text = "A1"; getRow(1).getCell(1).text = "B2" }
            repeat(60) { doc.createParagraph().createRun().setText("Line $it") }
            file.outputStream().use { doc.write(it) }
        }
        val intent = DocumentViewerIntents.buildIntent(context, Uri.fromFile(file), file.name)
        assertEquals(DocxViewerActivity::class.java.name, intent.component?.className)
        val activity = Robolectric.buildActivity(DocxViewerActivity::class.java, intent).setup().get()
        waitFor { activity.searchableViews.isNotEmpty() }
        val texts = activity.searchableViews.map { it.text.toString() }
        assertTrue(texts.contains("Dear reader"))
        assertTrue(texts.contains("Date"))
        assertTrue(texts.contains("B2"))
        assertEquals("A1\t\n\tB2", activity.textCache.values.first { it.startsWith("A1") })

        activity.setPageMode(true)
        assertTrue(activity.pageCache.size > 1)

        activity.etSearch.setText("line 5")
        activity.etSearch.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH)
        assertTrue(activity.searchMatches.isNotEmpty())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun docxPictureThatCannotBeDecodedSkipsOnlyItself() {
        val context = RuntimeEnvironment.getApplication()
        val file = File(context.cacheDir, "pictures.docx")
        val png = java.io.ByteArrayOutputStream().also {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        XWPFDocument().use { doc ->
            doc.createParagraph().createRun().apply {
                setText("Figures")
                addPicture("not a bitmap".byteInputStream(), Document.PICTURE_TYPE_EMF, "chart.emf", Units.toEMU(20.0), Units.toEMU(20.0))
                addPicture(png.inputStream(), Document.PICTURE_TYPE_PNG, "photo.png", Units.toEMU(20.0), Units.toEMU(20.0))
            }
            file.outputStream().use { doc.write(it) }
        }
        val intent = DocumentViewerIntents.buildIntent(context, Uri.fromFile(file), file.name)
        val activity = Robolectric.buildActivity(DocxViewerActivity::class.java, intent).setup().get()
        waitFor { activity.searchableViews.isNotEmpty() }
        val paragraph = (activity.container.getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup
        assertEquals(1, (0 until paragraph.childCount).count { paragraph.getChildAt(it) is ImageView })
    }

    @Test
    fun xlsxShowsOneTabPerSheet() {
        val context = RuntimeEnvironment.getApplication()
        val file = File(context.cacheDir, "budget.xlsx")
        XSSFWorkbook().use { wb ->
            val sheet = wb.createSheet("Costs")
            sheet.createRow(0).createCell(0).setCellValue("Rent & power")
            sheet.createRow(1).apply { createCell(0).setCellValue(2.0); createCell(1).cellFormula = "A2*3" }
            sheet.addMergedRegion(CellRangeAddress(0, 0, 0, 1))
            wb.createSheet("Notes").createRow(0).createCell(0).setCellValue("ok")
            file.outputStream().use { wb.write(it) }
        }
        val html = XSSFWorkbook(file).use { ExcelViewerActivity.workbookToHtml(it) }
        assertEquals(listOf("Costs", "Notes"), html.map { it.first })
        assertTrue(html[0].second.contains("colspan=\"2\""))
        assertTrue(html[0].second.contains("Rent &amp; power</td>"))
        assertTrue(html[0].second.contains(">6</td>"))
        assertEquals("AA", ExcelViewerActivity.columnName(26))

        val intent = DocumentViewerIntents.buildIntent(context, Uri.fromFile(file), file.name)
        val activity = Robolectric.buildActivity(ExcelViewerActivity::class.java, intent).setup().get()
        waitFor { activity.tabLayout.tabCount == 2 }
        assertEquals(View.VISIBLE, activity.tabLayout.visibility)
        activity.tabLayout.getTabAt(1)!!.select()
        assertEquals(1, activity.tabLayout.selectedTabPosition)
    }
}
