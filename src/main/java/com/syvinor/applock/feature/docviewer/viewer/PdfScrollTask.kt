package com.syvinor.applock.feature.docviewer.viewer

class PdfScrollTask(
    private val activity: PdfViewerActivity,
    private val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
                    0 -> {
                        activity.applyFitMode()
                        // The flag makes sure the snap helper is attached at most once, and only
                        // in fit height mode.
                        if (activity.getViewModel().fitMode.value == PdfViewerViewModel.FitMode.FIT_HEIGHT && !activity.snapHelperAttached) {
                            activity.snapHelper.attachToRecyclerView(activity.pdfBinding.rvPages)
                            activity.snapHelperAttached = true
                        }
                    }
                    1 -> activity.updatePageIndicator()
                    else -> {
                        // The page indicator is updated before the fit mode is applied again.
                        activity.updatePageIndicator()
                        activity.applyFitMode()
                    }
                }
    }
}
