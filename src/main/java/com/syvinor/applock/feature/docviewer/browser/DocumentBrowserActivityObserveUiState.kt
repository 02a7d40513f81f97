/*
 * Collects viewModel.uiState, passing each emitted value to an ActivityUiStateCollector for this
 * activity.
 */
package com.syvinor.applock.feature.docviewer.browser

internal suspend fun DocumentBrowserActivity.observeUiState() {
    viewModel.uiState.collect(ActivityUiStateCollector(this))
}
