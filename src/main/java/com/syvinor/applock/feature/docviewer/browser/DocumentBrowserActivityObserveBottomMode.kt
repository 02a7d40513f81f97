/*
 * Collects viewModel.bottomMode, passing each emitted value to a BottomModeCollector for this
 * activity.
 */
package com.syvinor.applock.feature.docviewer.browser

internal suspend fun DocumentBrowserActivity.observeBottomMode() {
    viewModel.bottomMode.collect(BottomModeCollector(this))
}
