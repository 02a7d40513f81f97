/*
 * Mirrors each emitted UI state onto the activity: the progress bar is shown only while Loading,
 * and the header select button is updated.
 */
package com.syvinor.applock.feature.docviewer.browser

import android.view.View

class ActivityUiStateCollector(private val activity: DocumentBrowserActivity) :
        kotlinx.coroutines.flow.FlowCollector<DocumentBrowserViewModel.DocBrowserUiState> {
        override suspend fun emit(value: DocumentBrowserViewModel.DocBrowserUiState) {
            activity.binding.progressBar.visibility =
                if (value is DocumentBrowserViewModel.DocBrowserUiState.Loading) View.VISIBLE else View.GONE
            // In multi-select the button is left alone; otherwise it is enabled only when some
            // documents are displayed.
            if (!activity.viewModel.isMultiSelect.value) {
                activity.binding.btnHeaderSelect.isEnabled =
                    activity.viewModel.getDisplayedDocuments().isNotEmpty()
            }
        }
    }
