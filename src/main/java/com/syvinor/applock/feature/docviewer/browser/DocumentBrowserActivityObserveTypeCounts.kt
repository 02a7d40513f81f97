/*
 * Collects viewModel.typeCounts, passing each emitted value to a FileCountCollector for this
 * activity.
 */
package com.syvinor.applock.feature.docviewer.browser

internal suspend fun DocumentBrowserActivity.observeTypeCounts() {
    viewModel.typeCounts.collect(FileCountCollector(this))
}
