package com.syvinor.applock.feature.docviewer.viewer

import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max

/**
 * Tracks the visible page while scrolling, updates the page counter and moves the adapter's
 * render range to one page around the visible ones.
 */
class PdfScrollListener(
    private val activity: PdfViewerActivity,
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = activity.pageLayoutManager
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        val totalPages = (activity.viewModel.uiState.value as? PdfViewerViewModel.ViewerState.Ready)?.totalPages ?: 0
        // Skipped while nothing is laid out (position -1) or no PDF is loaded, so the counter
        // never shows "1 / 0".
        if (first >= 0 && totalPages > 0) {
            val current = activity.resolveVisiblePageIndex(first, last, totalPages, rv)
            activity.viewModel.onPageVisible(current)
            activity.pdfBinding.tvPageCounter.text = "${current + 1} / $totalPages"
        }
        if (first >= 0 && last >= 0) {
            // Widens the render range by one page each side: with pages 4–6 visible it becomes
            // 3–7. Only the lower end is clamped, at 0.
            activity.pageAdapter.notifyRenderRange(
                max(0, first - 1),
                last + 1,
            )
        }
    }
}
