/*
 * When the animator ends, posts the fragment's finishRunnable to its handler after 1500 ms, and
 * that runnable then signals the battery finish result screen.
 */
package app.battery.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class AnimationEndListener(private val fragment: BatteryFragment) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // delay destination
        fragment.handler.postDelayed(fragment.finishRunnable, 1500)
    }
}
