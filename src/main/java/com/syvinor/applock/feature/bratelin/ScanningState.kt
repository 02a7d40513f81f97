/*
 * The view model's scan-in-progress UI state, printed as "Scanning".
 */
package com.syvinor.applock.feature.bratelin

data object ScanningState : BrateLinViewModel.UiState() {
    override fun toString(): String = "Scanning"
}
