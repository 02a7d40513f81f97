/*
 * Publishes search matches keyed by page index; an empty map clears the results to null, otherwise
 * the map's first key becomes the current page.
 */
package com.syvinor.applock.feature.docviewer.viewer

import android.graphics.RectF

import com.syvinor.applock.feature.docviewer.viewer.PdfViewerViewModel.SearchResults

internal fun PdfViewerViewModel.markSearchResults(results: Map<Int, List<RectF>>, query: String) {
    searchResults.value = if (results.isEmpty()) {
        null
    } else {
        SearchResults(query, results, results.keys.first())
    }
}
