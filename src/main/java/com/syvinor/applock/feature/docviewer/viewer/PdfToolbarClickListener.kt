/*
 * Routes each PDF viewer toolbar button through one listener keyed by mode. Most actions go to the
 * view model; orientation and search-bar visibility go through the activity.
 */
package com.syvinor.applock.feature.docviewer.viewer

import android.view.View

class PdfToolbarClickListener(
    private val activity: PdfViewerActivity,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
                    0 -> activity.viewModel.toggleFitMode()
                    1 -> {
                        activity.toggleOrientation()
                        // The listener is registered after the orientation toggle so it observes
                        // the layout pass that follows.
                        activity.pdfBinding.rvPages.viewTreeObserver.addOnGlobalLayoutListener(PdfLayoutListener(activity))
                    }
                    2 -> activity.setSearchBarVisible(activity.pdfBinding.searchBarContainer.visibility != View.VISIBLE)
                    3 -> activity.viewModel.toggleInvert()
                    4 -> activity.shareDocument()
                    5 -> { activity.setSearchBarVisible(false); activity.viewModel.hideSearch() }
                    // Both search directions read the field's current text on each tap, so edits
                    // take effect immediately; mode 7 and any other value go forward.
                    6 -> activity.viewModel.searchPrev(activity.pdfBinding.etSearch.text.toString())
                    else -> activity.viewModel.searchNext(activity.pdfBinding.etSearch.text.toString())
                }
    }
}
