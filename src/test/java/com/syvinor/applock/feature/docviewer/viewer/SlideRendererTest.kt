package com.syvinor.applock.feature.docviewer.viewer

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.net.Uri
import app.docviewer.password.DocumentSource
import com.syvinor.applock.feature.docviewer.DocumentMaterializer
import java.awt.Rectangle
import java.io.File
import org.apache.poi.hslf.usermodel.HSLFAutoShape
import org.apache.poi.hslf.usermodel.HSLFSlideShow
import org.apache.poi.sl.usermodel.ShapeType
import org.apache.poi.poifs.filesystem.FileMagic
import org.apache.poi.xslf.usermodel.XMLSlideShow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** PowerPoint slides are read with POI and drawn on an Android canvas, as PptViewerActivity does. */
@RunWith(RobolectricTestRunner::class)
class SlideRendererTest {

    private fun render(draw: (Canvas) -> Unit): Bitmap {
        val bmp = Bitmap.createBitmap(360, 270, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        canvas.drawColor(Color.WHITE)
        canvas.scale(0.5f, 0.5f)
        draw(canvas)
        return bmp
    }

    @Test
    fun pptxSlideIsDrawn() {
        val context = RuntimeEnvironment.getApplication()
        val file = File(context.cacheDir, "deck.pptx")
        XMLSlideShow().use { show ->
            val box = show.createSlide().createTextBox()
            box.anchor = Rectangle(50, 50, 400, 100)
            box.text = "Quarterly results"
            file.outputStream().use { show.write(it) }
        }
        DocumentMaterializer.materialize(context, Uri.fromFile(file), file.name).use { doc ->
            val source = DocumentSource.resolve(doc, null)
            assertEquals(FileMagic.OOXML, source.magic)
            source.read { XMLSlideShow(it) }.use { show ->
                val renderer = SlideRenderer()
                assertEquals(720f to 540f, renderer.slideSizePoints(show))
                render { renderer.renderSlide(show.slides[0], it, 0f, 0f) }
            }
        }
    }

    @Test
    fun legacyPptSlideIsDrawn() {
        val context = RuntimeEnvironment.getApplication()
        val file = File(context.cacheDir, "deck.ppt")
        HSLFSlideShow().use { show ->
            val box = show.createSlide().createTextBox()
            box.anchor = Rectangle(50, 50, 400, 100)
            box.text = "Old format"
            file.outputStream().use { show.write(it) }
        }
        DocumentMaterializer.materialize(context, Uri.fromFile(file), file.name).use { doc ->
            val source = DocumentSource.resolve(doc, null)
            assertEquals(FileMagic.OLE2, source.magic)
            source.read { HSLFSlideShow(it) }.use { show ->
                val renderer = LegacySlideRenderer()
                val (w, h) = renderer.slideSizePoints(show)
                assertTrue(w > 0f && h > 0f)
                render { renderer.renderSlide(show.slides[0], it, w, h) }
            }
        }
    }

    /** Remembers the colour of every outlined rectangle drawn. */
    private class StrokeRecorder : Canvas(Bitmap.createBitmap(720, 540, Bitmap.Config.ARGB_8888)) {
        val strokes = mutableListOf<Int>()
        override fun drawRect(rect: RectF, paint: Paint) {
            if (paint.style == Paint.Style.STROKE) strokes += paint.color
            super.drawRect(rect, paint)
        }
    }

    private fun renderLegacy(build: (HSLFSlideShow) -> Unit): List<Int> {
        val bytes = java.io.ByteArrayOutputStream()
        HSLFSlideShow().use { show -> build(show); show.write(bytes) }
        HSLFSlideShow(bytes.toByteArray().inputStream()).use { show ->
            val canvas = StrokeRecorder()
            LegacySlideRenderer().renderSlide(show.slides[0], canvas, 720f, 540f)
            return canvas.strokes
        }
    }

    @Test
    fun legacyTableCellsGetTheirGrid() {
        val strokes = renderLegacy { show ->
            val table = show.createSlide().createTable(2, 2)
            table.moveTo(50.0, 50.0)
            for (c in 0 until 2) table.setColumnWidth(c, 100.0)
            for (r in 0 until 2) table.setRowHeight(r, 40.0)
        }
        assertEquals(4, strokes.count { it == Color.parseColor("#B0B0B0") })
    }

    @Test
    fun legacyOutlinedRectangleGetsItsOutline() {
        val strokes = renderLegacy { show ->
            val rect = HSLFAutoShape(ShapeType.RECT)
            rect.anchor = Rectangle(50, 50, 200, 100)
            rect.lineColor = java.awt.Color.RED
            show.createSlide().addShape(rect)
        }
        assertEquals(listOf(Color.RED), strokes)
    }
}
