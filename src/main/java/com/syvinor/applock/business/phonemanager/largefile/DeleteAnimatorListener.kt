/*
 * When the animator ends, shows the fragment's delete-done state with the captured size; this also
 * happens after a cancel.
 */
package com.syvinor.applock.business.phonemanager.largefile

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class DeleteAnimatorListener(private val fragment: LargeFileFragment, private val size: Long) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        fragment.showDeleteDone(size)
    }
}
