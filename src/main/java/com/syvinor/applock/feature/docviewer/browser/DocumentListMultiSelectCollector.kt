/*
 * Pushes the multi-select flag into the adapter whenever the flag changes, together with the
 * currently selected ids.
 */
package com.syvinor.applock.feature.docviewer.browser

class DocumentListMultiSelectCollector(private val fragment: DocumentListFragment) :
        kotlinx.coroutines.flow.FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            fragment.adapter.setMultiSelectState(value, fragment.viewModel.selectedIds.value)
        }
    }
