/*
 * Animator listener that starts the fragment's done animation when the megabyte size count
 * finishes.
 */
package com.syvinor.applock.business.phonemanager.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class DoneAnimationFallbackListener(private val fragment: JunkCleanFragment) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        fragment.playDoneAnimation()
    }
}
