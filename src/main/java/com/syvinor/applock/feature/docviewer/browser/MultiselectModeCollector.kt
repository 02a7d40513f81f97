package com.syvinor.applock.feature.docviewer.browser

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

// Collector for multi-select mode flow
internal class MultiselectModeCollector(
    private val activity: DocumentBrowserActivity
) : FlowCollector<Boolean> {

    /**
     * Collects and handles the multi-selection mode state.
     *
     * The collector transitions the UI between multi-select mode and normal mode based on the emitted value.
     *
     * @param isMultiSelect whether multi-select mode is active.
     */
    override suspend fun emit(isMultiSelect: Boolean) {

        // In multi-select mode, swap the top header bar
        // and the bottom controls for the multi-select ones
        if (isMultiSelect) {
            // The search header is hidden as well, so leaving multi-select does not bring search
            // back by itself.
            activity.binding.headerNormal.visibility = View.GONE
            activity.binding.headerSearch.visibility = View.GONE
            activity.binding.headerMultiselect.visibility = View.VISIBLE
            activity.binding.bottomTabLayout.visibility = View.GONE
            activity.binding.barMultiselect.visibility = View.VISIBLE

        } else {
            // Or when you exit multi-select mode
            // restore the normal UI state
            activity.binding.headerMultiselect.visibility = View.GONE
            activity.binding.barMultiselect.visibility = View.GONE
            activity.binding.bottomTabLayout.visibility = View.VISIBLE
            // headerNormal returns unless headerSearch was made visible again during multi-select,
            // which keeps the two headers from showing together.
            if (activity.binding.headerSearch.visibility != View.VISIBLE)
                activity.binding.headerNormal.visibility = View.VISIBLE
        }
    }
}
