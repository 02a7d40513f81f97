package com.syvinor.applock.feature.pdftools

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [PdfBoxPdfRendererShadow::class, PdfBoxPdfRendererShadow.PageShadow::class])
class PagePreviewAdapterTest {

    @Test
    fun aQuarterTurnedPageIsShrunkToStayInsideItsCard() {
        val context = RuntimeEnvironment.getApplication()
        val doc = PdfTestFiles.pdf(context.cacheDir, "preview.pdf", 2)
        PdfDocumentRenderer.open(context, doc.uri, doc.name).use { renderer ->
            val adapter = PdfPagePagerAdapter(renderer, 400, 300, 600, mapOf(1 to 90))
            val parent = android.widget.FrameLayout(context)
            val upright = adapter.onCreateViewHolder(parent, 0).also { adapter.onBindViewHolder(it, 0) }
            // Nothing is cached yet: the skeleton covers the card while the page renders.
            assertEquals(android.view.View.VISIBLE, upright.binding.vSkeleton.visibility)
            val turned = adapter.onCreateViewHolder(parent, 0).also { adapter.onBindViewHolder(it, 1) }
            assertEquals(90f, turned.binding.ivThumb.rotation, 0f)
            assertEquals(0.5f, turned.binding.ivThumb.scaleX, 0.001f)
            assertEquals(1f, upright.binding.ivThumb.scaleX, 0f)
            adapter.release()
        }
    }
}
