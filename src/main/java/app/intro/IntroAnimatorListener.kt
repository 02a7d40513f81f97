package app.intro

import android.animation.Animator
import com.airbnb.lottie.LottieAnimationView

/**
 * Keeps the intro logo on its last frame once its animation has played.
 */
class IntroAnimatorListener(private val view: LottieAnimationView) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        view.progress = 1f
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
