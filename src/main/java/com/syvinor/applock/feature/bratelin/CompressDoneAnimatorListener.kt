/*
 * Animator listener that passes the finished Done state to the fragment when the animation ends,
 * which also happens after a cancel.
 */
package com.syvinor.applock.feature.bratelin

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/** Shows the compress-done state once the animation ends. */
class CompressDoneAnimatorListener (
    val fragment: BrateLinFragment,
    val result: BrateLinViewModel.UiState.Done
): AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            fragment.showCompressDone(result)
        }
    }
