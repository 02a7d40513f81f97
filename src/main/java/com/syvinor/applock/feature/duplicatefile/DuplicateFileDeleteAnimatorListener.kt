/*
 * When the deletion animation ends, hands the freed size and file count given at construction to
 * the fragment's done screen.
 */
package com.syvinor.applock.feature.duplicatefile

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class DuplicateFileDeleteAnimatorListener(
    private val fragment: DuplicateFileFragment,
    private val deletedSize: Long,
    private val deletedCount: Int,
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        fragment.showDeleteDone(deletedSize, deletedCount)
    }
}
