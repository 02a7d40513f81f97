/*
 * Runs once: after the recycler's next global layout it unregisters itself, applies display
 * metrics, then prefetches the slides now visible.
 */
package com.syvinor.applock.feature.docviewer.viewer

import android.view.ViewTreeObserver

class PptLayoutListener(
    val activity: PptViewerActivity,
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        activity.recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        activity.applyDisplayMetrics(activity.resources.displayMetrics)
        activity.prefetchVisibleSlides()
    }
}
