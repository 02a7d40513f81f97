package com.syvinor.applock.feature.docviewer.browser

/** Observes the selected document id set to refresh selection UI. */
internal suspend fun DocumentBrowserActivity.observeSelectedIds() {
    // Only the size of the set reaches the UI, not the ids themselves.
    viewModel.selectedIds.collect { ids ->
        SelectionCountCollector(this).emit(ids)
    }
}
