/*
 * Handles back presses in priority order: leave multi-select, then close the search header, then
 * return from the second bottom tab to the first. Only when none applies does it disable itself,
 * re-dispatch back so the default handling runs, and enable itself again.
 */
package com.syvinor.applock.feature.docviewer.browser

import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible

class DocumentBrowserBackCallback(private val activity: DocumentBrowserActivity) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        when {
            activity.viewModel.isMultiSelect.value -> activity.viewModel.exitMultiSelect()
            activity.binding.headerSearch.isVisible -> activity.hideSearchHeader()
            activity.binding.bottomTabLayout.selectedTabPosition == 1 -> activity.binding.bottomTabLayout.getTabAt(0)?.select()
            // Let the dispatcher fall through to the default back behaviour.
            else -> { isEnabled = false; activity.onBackPressedDispatcher.onBackPressed(); isEnabled = true }
        }
    }
}
