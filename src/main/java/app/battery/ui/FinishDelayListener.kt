/*
 * Once the count animator ends, posts the fragment's finishTask on its handler with a one-second
 * delay.
 */
package app.battery.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class FinishDelayListener(private val fragment: JunkCleanFragment): AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        fragment.apply {
            handler.postDelayed(finishTask, 1000L)
        }
    }
}
