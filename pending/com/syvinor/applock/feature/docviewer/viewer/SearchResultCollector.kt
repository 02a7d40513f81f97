/*
 * Mirrors each search state into the viewer. Null clears the highlights and the count label;
 * results set the highlights, show the total count and scroll to the current page.
 */
package com.syvinor.applock.feature.docviewer.viewer

import kotlinx.coroutines.flow.FlowCollector

class SearchResultCollector(private val activity: PdfViewerActivity) : FlowCollector<PdfViewerViewModel.SearchResults?> {
    override suspend fun emit(value: PdfViewerViewModel.SearchResults?) {
        if (value == null) {
            activity.pageAdapter.setSearchHighlights(emptyMap())
            activity.pdfBinding.tvSearchCount.text = ""
        } else {
            activity.pageAdapter.setSearchHighlights(value.results)
            // Sums hits over all pages; for example, pages with 2 and 3 matches show 5.
            val count = value.results.values.sumOf { it.size }
            activity.pdfBinding.tvSearchCount.text = "$count 건"
            activity.scrollToPage(value.currentPageIndex)
        }
    }
}
