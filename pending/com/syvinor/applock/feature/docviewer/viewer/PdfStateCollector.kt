/*
 * Renders each emitted UI state on the viewer activity: an empty view when idle, a progress
 * message while loading, the document once loaded, a password prompt, or an error view. The
 * loading, password and error states hide the empty-state view first.
 */
package com.syvinor.applock.feature.docviewer.viewer

import android.view.View

import com.syvinor.applock.R
import com.syvinor.applock.feature.docviewer.viewer.PdfViewerViewModel.UiState

import kotlinx.coroutines.flow.FlowCollector

class PdfStateCollector(private val activity: PdfViewerActivity) : FlowCollector<UiState> {
    override suspend fun emit(value: UiState) {
        when (value) {
            is Idle -> activity.showEmptyState()

            is UiState.Loading -> {
                activity.pdfBinding.emptyState.visibility = View.GONE
                activity.showLoadingView(
                    activity.getString(R.string.SBUA1147).replace("_value1_", value.progress.toString())
                )
            }

            is UiState.PdfLoaded -> activity.showPdf(value)

            is UiState.WrongPassword -> {
                activity.pdfBinding.emptyState.visibility = View.GONE
                // The entered password and its flag are passed back to the view model.
                activity.showPasswordPrompt(value.wrongPassword) { password, invalidPassword ->
                    activity.getViewModel().onPasswordProvided(password, invalidPassword)
                }
            }

            is UiState.Error -> {
                activity.pdfBinding.emptyState.visibility = View.GONE
                activity.showErrorView(value.message)
            }
        }
    }
}
