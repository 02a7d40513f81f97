package com.syvinor.applock.feature.docviewer.adapter

import android.graphics.pdf.PdfRenderer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/**
 * Renders a PDF page bitmap on the IO dispatcher and caches it, dropping the
 * result if the job was cancelled while rendering.
 */
private suspend fun CoroutineScope.renderPdfPage(
    adapter: PdfPageAdapter,
    renderer: PdfRenderer,
    position: Int,
) {
    val bmp = withContext(Dispatchers.IO) { adapter.renderPageBitmap(renderer, position) }
    // Drop the result if this job was cancelled during rendering, so nothing is cached or
    // notified.
    if (!isActive) return
    if (bmp != null) {
        // Read the previous bitmap before storing, so it can be recycled once it has been
        // replaced.
        val old = adapter.bitmapCache[position]
        adapter.ensureCacheBudget(bmp)
        adapter.bitmapCache.put(position, bmp)
        // Recycle the bitmap that was replaced for this page
        if (old != null && old !== bmp && !old.isRecycled) old.recycle()
        // Partial bind: only the bitmap changed
        adapter.notifyItemChanged(position, "PAYLOAD_BITMAP_READY")
    }
}
