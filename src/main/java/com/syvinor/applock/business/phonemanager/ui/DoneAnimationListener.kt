/*
 * Animator listener that calls playDoneAnimation when the byte-by-byte size count ends.
 */
package com.syvinor.applock.business.phonemanager.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class DoneAnimationListener(private val fragment: JunkCleanFragment) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        fragment.playDoneAnimation()
    }
}
