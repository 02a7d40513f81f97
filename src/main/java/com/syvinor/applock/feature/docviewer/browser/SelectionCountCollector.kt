package com.syvinor.applock.feature.docviewer.browser

import com.syvinor.applock.R
import kotlinx.coroutines.flow.FlowCollector

// Collector for selection count changes (number of selected document IDs)
internal class SelectionCountCollector(
    private val activity: DocumentBrowserActivity
) : FlowCollector<Set<Long>> {

    /**
     * Collect and apply the count of selected documents.
     *
     * @param ids The set of IDs for the documents currently selected.
     *
     */
    override suspend fun emit(ids: Set<Long>) {

        // Display the number of selected documents
        activity.binding.tvSelectCount.text =
            activity.getString(R.string.SBUA1312).replace("_value_", ids.size.toString())

        // Enable or disable the Merge button based on selection state
        activity.bindMergeEnabled()

    }
}
