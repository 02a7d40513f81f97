package com.syvinor.applock.feature.pdftools

import android.content.Context
import com.syvinor.applock.feature.pdftools.PdfToolsRepository.PdfToolsException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [PdfBoxPdfRendererShadow::class, PdfBoxPdfRendererShadow.PageShadow::class])
class PdfDocumentRendererTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun pagesRenderFittedInsideTheBoundsAndAreCached() {
        val doc = PdfTestFiles.pdf(context.cacheDir, "view.pdf", 2, firstWidth = 100f)
        PdfDocumentRenderer.open(context, doc.uri, doc.name).use { renderer ->
            assertEquals(2, renderer.pageCount)
            assertEquals(0.5f, renderer.aspectOf(0), 0.01f)
            val thumb = renderer.renderThumb(0, 300, 300)!!
            assertEquals(150, thumb.width)
            assertEquals(300, thumb.height)
            assertSame(thumb, renderer.cachedThumb(0))
            assertNull(renderer.renderThumb(1, 0, 300))
        }
    }

    @Test
    fun aLockedPdfIsReportedAsPasswordProtected() {
        val locked = PdfTestFiles.pdf(context.cacheDir, "locked.pdf", 1, userPassword = "pw")
        assertEquals(PdfToolsException.PasswordProtected, runCatching { PdfDocumentRenderer.open(context, locked.uri, locked.name) }.exceptionOrNull())
    }
}
