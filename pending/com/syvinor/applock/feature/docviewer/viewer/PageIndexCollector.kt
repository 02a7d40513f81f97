/*
 * Shows a one-based page counter for each emitted page index, taking the total from the loaded UI
 * state.
 */
package com.syvinor.applock.feature.docviewer.viewer

import com.syvinor.applock.feature.docviewer.viewer.PdfViewerViewModel.UiState

import kotlinx.coroutines.flow.FlowCollector

class PageIndexCollector(private val activity: PdfViewerActivity) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        val totalPages = (activity.getViewModel().uiState.value as? UiState.PdfLoaded)?.totalPages ?: 0
        // A total of zero, which any non-loaded state gives, skips the update; index 0 of 12 pages
        // shows "1 / 12".
        if (totalPages > 0) activity.pdfBinding.tvPageCounter.text = "${value + 1} / $totalPages"
    }
}
