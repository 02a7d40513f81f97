package com.syvinor.applock.feature.docviewer.browser

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/** Starts repeatOnLifecycle(STARTED) and launches all state observers. */
internal suspend fun DocumentBrowserActivity.observeViewModel() {
    // The observers are cancelled when the activity stops and launched again on each start.
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        launchObservers(this)
    }
}
