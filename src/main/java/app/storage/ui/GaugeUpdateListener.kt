/*
 * Forwards each frame of the width animation to ShrinkAnimator.updateGaugeFrame, passing the
 * animator's current fraction and integer width along with the views and layout params it was
 * built with.
 */
package app.storage.ui

import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

class GaugeUpdateListener(
    private val params: ViewGroup.LayoutParams,
    private val cornerRadius: Float,
    private val fillView: View,
    private val context: Context,
    private val heroRoot: View,
    private val statusText: TextView
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        val progress = animator.animatedFraction
        // This cast holds because the animator is created with ValueAnimator.ofInt.
        val width = animator.animatedValue as Int
        ShrinkAnimator.updateGaugeFrame(fillView, context, heroRoot, statusText, progress, width, params, cornerRadius)
    }
}
