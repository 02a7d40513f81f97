/*
 * The view model's empty-result UI state, printed as "Empty".
 */
package com.syvinor.applock.feature.bratelin

data object EmptyState : BrateLinViewModel.UiState() {
    override fun toString(): String = "Empty"
}
