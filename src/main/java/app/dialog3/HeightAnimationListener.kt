/*
 * Grows a view's height and top margin together, scaling both targets by the animator's current
 * fraction on each frame and reassigning the params so the view lays out again.
 */
package app.dialog3

import android.animation.ValueAnimator
import android.view.View

class HeightAnimationListener(
    private val layoutParams: android.view.ViewGroup.MarginLayoutParams,
    private val targetHeight: Int,
    private val targetTopMargin: Int,
    private val view: View
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(anim: ValueAnimator) {
        // The cast requires a float-valued animator, for example at 0.5 a 200 px target gives
        // height 100 and a 40 px margin gives 20, with toInt truncating any fraction.
        val progress = anim.animatedValue as Float
        layoutParams.height = (targetHeight * progress).toInt()
        layoutParams.topMargin = (targetTopMargin * progress).toInt()
        view.layoutParams = layoutParams
    }
}
