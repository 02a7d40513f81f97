/*
 * On each bottom mode change, outside multi-select, refreshes the header select button, enabling
 * it only when the displayed document list is non-empty.
 */
package com.syvinor.applock.feature.docviewer.browser

class BottomModeCollector(private val activity: DocumentBrowserActivity) :
        kotlinx.coroutines.flow.FlowCollector<DocumentBrowserViewModel.BottomMode> {
        override suspend fun emit(value: DocumentBrowserViewModel.BottomMode) {
            if (!activity.viewModel.isMultiSelect.value) {
                activity.binding.btnHeaderSelect.isEnabled =
                    activity.viewModel.getDisplayedDocuments().isNotEmpty()
            }
        }
    }
