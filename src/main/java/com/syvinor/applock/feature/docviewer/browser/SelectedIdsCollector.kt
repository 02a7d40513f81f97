/*
 * Pushes each new set of selected ids into the adapter, paired with the current multi-select flag.
 */
package com.syvinor.applock.feature.docviewer.browser

class SelectedIdsCollector(private val fragment: DocumentListFragment) : 
        kotlinx.coroutines.flow.FlowCollector<Set<Long>> {
        override suspend fun emit(value: Set<Long>) {
            fragment.adapter.setMultiSelectState(fragment.viewModel.isMultiSelect.value, value)
        }
    }
