package com.syvinor.applock.feature.docviewer.viewer

import android.graphics.pdf.PdfRenderer

/**
 * Resets the page index and switches the UI state to [PdfViewerViewModel.UiState.PdfLoaded]
 * for the opened [pdfRenderer] with [totalPages] and [fileName].
 */
internal fun PdfViewerViewModel.markPdfLoaded(pdfRenderer: PdfRenderer, totalPages: Int, fileName: String) {
    // The index is reset before the new state is published, so a newly opened document always
    // starts on its first page.
    pageIndex.value = 0
    uiState.value = PdfViewerViewModel.UiState.PdfLoaded(pdfRenderer, totalPages, fileName)
}
