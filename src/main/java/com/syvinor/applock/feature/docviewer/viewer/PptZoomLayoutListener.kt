/*
 * Runs once: on the recycler's next global layout it unregisters itself, reapplies display
 * metrics, then resets the zoom container.
 */
package com.syvinor.applock.feature.docviewer.viewer

import android.view.ViewTreeObserver

class PptZoomLayoutListener(
    val activity: PptViewerActivity,
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        activity.recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        activity.applyDisplayMetrics(activity.resources.displayMetrics)
        activity.zoomContainer.resetZoom()
    }
}
