package com.syvinor.applock.feature

import androidx.lifecycle.ViewModelProvider

/**
 * lifecycle's AndroidViewModelFactory keeps the first Application it saw in a static; under
 * Robolectric each test has a new Application, so a later test's view models would read the first
 * test's files and preferences. Call before a test builds view models through an activity.
 */
fun resetViewModelFactory() {
    ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance")
        .apply { isAccessible = true }.set(null, null)
}
