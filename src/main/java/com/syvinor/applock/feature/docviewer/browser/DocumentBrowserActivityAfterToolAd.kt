/*
 * Suspends until the activity is resumed, then runs the action through runToolAd.
 */
package com.syvinor.applock.feature.docviewer.browser

import androidx.lifecycle.withResumed

internal suspend fun DocumentBrowserActivity.afterToolAd(action: () -> Unit) {
    lifecycle.withResumed { runToolAd(action) }
}
