package com.syvinor.applock.feature.docviewer.viewer

import android.view.ViewTreeObserver

/** Runs the layout-dependent updates once, after the next global layout pass of the page list. */
class PdfLayoutListener(
    private val activity: PdfViewerActivity,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Unregisters first so the width and height are measured once, not on every later layout
        // pass.
        activity.pdfBinding.rvPages.viewTreeObserver.removeOnGlobalLayoutListener(this)
        activity.updateRasterContentWidth()
        activity.updateViewportHeight()
    }
}
