/*
 * When the carousel comes to rest, finds the view the activity's snapHelper would snap to, stores
 * its adapter position as currentPage and refreshes the page indicator.
 */
package com.syvinor.applock.feature.pdftools

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Sincroniza el índice de página con el snap centrado. */
class PreviewScrollListener(
    private val activity: PdfPageEditorActivity,
    private val layoutManager: LinearLayoutManager,
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Dragging and settling states are ignored, so the page updates only once scrolling stops.
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return
        val snapView = activity.snapHelper.findSnapView(layoutManager) ?: return
        val position = layoutManager.getPosition(snapView)
        if (position == RecyclerView.NO_POSITION) return
        activity.currentPage = position
        activity.refreshPageIndicator()
    }
}
