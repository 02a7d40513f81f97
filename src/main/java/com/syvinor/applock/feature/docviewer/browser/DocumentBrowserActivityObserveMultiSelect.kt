/*
 * Collects viewModel.isMultiSelect, passing each emitted value to a MultiselectModeCollector for
 * this activity.
 */
package com.syvinor.applock.feature.docviewer.browser

internal suspend fun DocumentBrowserActivity.observeMultiSelect() {
    viewModel.isMultiSelect.collect(MultiselectModeCollector(this))
}
