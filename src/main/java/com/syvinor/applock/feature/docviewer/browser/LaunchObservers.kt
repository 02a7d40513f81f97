package com.syvinor.applock.feature.docviewer.browser

import kotlinx.coroutines.launch

/** Launches all ViewModel state observers inside this repeatOnLifecycle scope. */
internal fun DocumentBrowserActivity.launchObservers(scope: kotlinx.coroutines.CoroutineScope) {
    // Each collector needs its own coroutine because collect suspends and would block any
    // collector after it.
    scope.launch { collectSection1() }
    scope.launch { collectSection2() }
    scope.launch { collectSection3() }
    scope.launch { collectSection4() }
    scope.launch { collectSection5() }
    scope.launch { observeSelectedIds() }
}
