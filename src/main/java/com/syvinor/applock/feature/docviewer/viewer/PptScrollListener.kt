/*
 * On every scroll step it updates the slide counter, then prefetches whichever slides are now
 * visible.
 */
package com.syvinor.applock.feature.docviewer.viewer

import androidx.recyclerview.widget.RecyclerView

class PptScrollListener(
    val activity: PptViewerActivity,
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
        activity.updateSlideCounter()
        activity.prefetchVisibleSlides()
    }
}
