/*
 * Turns a load exception into an error UI state, using a string resource when the exception has no
 * localized message.
 */
package com.syvinor.applock.feature.docviewer.viewer

import android.content.Context

import com.syvinor.applock.R
import com.syvinor.applock.feature.docviewer.viewer.PdfViewerViewModel.UiState

internal fun PdfViewerViewModel.markLoadError(e: Exception, appContext: Context) {
    uiState.value = UiState.Error(e.localizedMessage ?: appContext.getString(R.string.SBUA1096))
}
