/*
 * Rescans the repository's documents and reloads the visible list, setting the state to Loading
 * first and to Error with the exception's message if either step throws.
 */
package com.syvinor.applock.feature.docviewer.browser

import android.app.Application
import com.syvinor.applock.R

internal suspend fun DocumentBrowserViewModel.refreshDocuments(force: Boolean) {
    val now = System.currentTimeMillis()
    // Skip non-forced refreshes that come within 2.5 s of the previous one
    if (!force && now - lastRefreshTime < 2_500L) return
    // The timestamp is stored before scanning, so a failed scan still throttles the next
    // non-forced call.
    lastRefreshTime = now
    _uiState.value = DocumentBrowserViewModel.UiState.Loading
    try {
        repository.scanDocuments()
        reloadVisible()
    } catch (exception: Exception) {
        val message = exception.localizedMessage ?: getApplication<Application>().getString(R.string.SBUA1112)
        _uiState.value = DocumentBrowserViewModel.UiState.Error(message)
    }
}
