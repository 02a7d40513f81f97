package app.anim

import android.view.animation.Interpolator

/** Ease-out cubic: fast start, gentle stop. */
class SmoothInterpolator : Interpolator {
    override fun getInterpolation(input: Float): Float {
        val t = 1f - input
        return 1f - t * t * t
    }
}
