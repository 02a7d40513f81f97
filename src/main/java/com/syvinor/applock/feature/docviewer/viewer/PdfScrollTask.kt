/*
 * Runs one of three deferred updates on the PDF viewer: reapply the fit mode, refresh the page
 * counter, or both.
 */
package com.syvinor.applock.feature.docviewer.viewer

class PdfScrollTask(
    private val activity: PdfViewerActivity,
    private val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
                    0 -> {
                        activity.applyFitMode(activity.viewModel.fitMode.value)
                        // The flag keeps the snap helper from being attached more than once;
                        // nothing here detaches it when leaving fit-height.
                        if (activity.viewModel.fitMode.value == PdfViewerViewModel.FitMode.FIT_HEIGHT && !activity.snapHelperAttached) {
                            activity.snapHelper.attachToRecyclerView(activity.pdfBinding.rvPages)
                            activity.snapHelperAttached = true
                        }
                    }
                    // The counter is 1-based, e.g. currentPage 0 with 12 pages shows "1 / 12".
                    1 -> activity.pdfBinding.tvPageCounter.text = "${activity.viewModel.currentPage.value + 1} / ${activity.pageAdapter.itemCount}"
                    else -> {
                        activity.pdfBinding.tvPageCounter.text = "${activity.viewModel.currentPage.value + 1} / ${activity.pageAdapter.itemCount}"
                        activity.applyFitMode(activity.viewModel.fitMode.value)
                    }
                }
    }
}
