/*
 * Builds the horizontal page-preview carousel once rvPreview has a measured size. It stops early
 * if the activity is closing, the preview is hidden or the view is still zero-sized. Every page
 * card is sized from the first page's aspect. It then creates PdfPagePagerAdapter and stores it on
 * the activity, wires the layout manager, padding and snapHelper, jumps to currentPage and
 * installs a single PreviewScrollListener.
 */
package com.syvinor.applock.feature.pdftools

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Configura el carrusel de vista previa de páginas una vez medido. */
class PreviewCarouselRunnable(
    private val activity: PdfPageEditorActivity,
    private val document: PdfDocumentRenderer,
) : Runnable {
    override fun run() {
        if (activity.isFinishing || activity.isDestroyed) return
        if (activity.binding.flPreview.visibility != View.VISIBLE) return
        val viewportWidth = activity.binding.rvPreview.width
        val viewportHeight = activity.binding.rvPreview.height
        if (viewportWidth <= 0 || viewportHeight <= 0) return
        val density = activity.resources.displayMetrics.density
        val pad = (28f * density).toInt()
        val sheetWidth = (viewportWidth - pad * 2).coerceAtLeast(1)
        val cardPad = (9f * density).toInt()
        val pageAspect = document.aspectOf(0)
        var targetWidth = (sheetWidth - cardPad * 2).coerceAtLeast(1)
        // Width is fitted first, then height. With density 2 and width 1080, pad is 56, the sheet
        // is 968, cardPad is 18 and the target width is 932. An aspect of 0.7 then gives a height
        // of 1331. If the viewport is only 1000 tall, the height drops to 1000 and the width to
        // 700.
        var targetHeight = (targetWidth / pageAspect).toInt()
        if (targetHeight > viewportHeight) {
            targetHeight = viewportHeight
            targetWidth = (targetHeight * pageAspect).toInt()
        }
        val adapter = PdfPagePagerAdapter(document, sheetWidth, targetWidth, targetHeight, activity.rotations)
        activity.previewAdapter = adapter
        val layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        activity.binding.rvPreview.layoutManager = layoutManager
        activity.binding.rvPreview.setPadding(pad, 0, pad, 0)
        // With clipToPadding off, neighbouring pages draw inside the 28 dp side padding instead of
        // being clipped.
        activity.binding.rvPreview.clipToPadding = false
        activity.binding.rvPreview.adapter = adapter
        activity.snapHelper.attachToRecyclerView(activity.binding.rvPreview)
        // Posiciona sin animación en la página actual.
        layoutManager.scrollToPositionWithOffset(activity.currentPage, 0)
        // Clearing first means running this again leaves exactly one scroll listener.
        activity.binding.rvPreview.clearOnScrollListeners()
        activity.binding.rvPreview.addOnScrollListener(PreviewScrollListener(activity, layoutManager))
    }
}
