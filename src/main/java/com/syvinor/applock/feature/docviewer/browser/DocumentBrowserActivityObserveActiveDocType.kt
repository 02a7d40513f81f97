/*
 * Collects viewModel.activeDocType, passing each emitted value to a DocTypeCollector for this
 * activity.
 */
package com.syvinor.applock.feature.docviewer.browser

internal suspend fun DocumentBrowserActivity.observeActiveDocType() {
    viewModel.activeDocType.collect(DocTypeCollector(this))
}
