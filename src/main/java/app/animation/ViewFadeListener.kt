package app.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/** When the fade of [view] ends, hides it and starts [next]. */
class ViewFadeListener(val view: View, val next: Animator) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        view.visibility = View.GONE
        next.start()
    }
}
