package com.syvinor.applock.feature.docviewer.viewer

import android.view.View

class PdfToolbarClickListener(
    private val activity: PdfViewerActivity,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
                    // Toggles between fit height and fit width; any value other than FIT_HEIGHT
                    // switches to FIT_HEIGHT.
                    0 -> activity.getViewModel().setFitMode(if (activity.getViewModel().fitMode.value == PdfViewerViewModel.FitMode.FIT_HEIGHT) PdfViewerViewModel.FitMode.FIT_WIDTH else PdfViewerViewModel.FitMode.FIT_HEIGHT)
                    1 -> {
                        activity.toggleOrientation()
                        // A new layout listener is added on every tap, so it runs after the
                        // rotated relayout.
                        activity.pdfBinding.rvPages.viewTreeObserver.addOnGlobalLayoutListener(PdfPagesLayoutListener(activity))
                    }
                    2 -> activity.setSearchBarVisible(activity.pdfBinding.searchBarContainer.visibility != View.VISIBLE)
                    3 -> activity.getViewModel().toggleInvert()
                    4 -> activity.shareDocument()
                    // Closing hides the bar and also clears the search state.
                    5 -> { activity.setSearchBarVisible(false); activity.getViewModel().clearSearch() }
                    // Mode 6 goes to the previous match; every other mode goes to the next.
                    6 -> activity.getViewModel().searchNavigate(false)
                    else -> activity.getViewModel().searchNavigate(true)
                }
    }
}
