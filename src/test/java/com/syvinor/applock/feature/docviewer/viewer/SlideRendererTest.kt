package com.syvinor.applock.feature.docviewer.viewer

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import app.docviewer.password.DocumentSource
import com.syvinor.applock.feature.docviewer.DocumentMaterializer
import java.awt.Rectangle
import java.io.File
import org.apache.poi.hslf.usermodel.HSLFSlideShow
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
}
