/*
 * Returns activity results to the fragment: action 0, used after the usage-access settings screen,
 * refreshes the visible content, and any other action moves on to the next queued package.
 */
package com.syvinor.applock.feature.lannonex

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

class LannoNexActivityResultCallback(private val fragment: LannoNexFragment, private val action: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        when (action) {
            0 -> {
                // usageAccessLauncher callback
                fragment.updateContentVisibility()
            }
            else -> {
                // The result code is not read, so a cancelled screen also advances.
                fragment.processNextPackage()
            }
        }
    }
}
