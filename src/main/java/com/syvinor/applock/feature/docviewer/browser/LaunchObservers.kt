/*
 * Starts one coroutine per ViewModel stream in the given scope, so every collector runs at the
 * same time and all of them end together when that scope is cancelled.
 */
package com.syvinor.applock.feature.docviewer.browser

import kotlinx.coroutines.launch

/** Launches all ViewModel state observers inside this repeatOnLifecycle scope. */
internal fun DocumentBrowserActivity.launchObservers(scope: kotlinx.coroutines.CoroutineScope) {
    scope.launch { observeUiState() }
    scope.launch { observeTypeCounts() }
    scope.launch { observeActiveDocType() }
    scope.launch { observeBottomMode() }
    scope.launch { observeMultiSelect() }
    scope.launch { observeSelectedIds() }
    // These two collect their flows inline rather than through an observe helper, and refresh one
    // piece of UI on each emission.
    scope.launch { viewModel.activeDocType.collect { bindFileCount() } }
    scope.launch { viewModel.bottomMode.collect { updateBottomModeTabs() } }
}
