package app.block.ui

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator

/**
 * The onboarding picture of time draining away: a ring that empties from full to a quarter.
 */
class DrainProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    private val density = resources.displayMetrics.density
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 12 * density
        color = 0xFFE8EAF6.toInt()
    }
    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 12 * density
        strokeCap = Paint.Cap.ROUND
        color = 0xFF3F51B5.toInt()
    }
    private val bounds = RectF()
    private var fraction = 1f
    private var animator: ValueAnimator? = null

    /** Fades the full ring in, then lets it drain. */
    fun playEntrance() {
        alpha = 0f
        animate().alpha(1f).setDuration(300L).withEndAction { playDrainAnimation() }.start()
    }

    fun playDrainAnimation() {
        cancelAnimation()
        animator = ValueAnimator.ofFloat(1f, 0.25f).apply {
            duration = 1400L
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                fraction = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    fun cancelAnimation() {
        animator?.cancel()
        animator = null
    }

    override fun onDetachedFromWindow() {
        cancelAnimation()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val inset = trackPaint.strokeWidth / 2
        bounds.set(inset, inset, width - inset, height - inset)
        canvas.drawOval(bounds, trackPaint)
        canvas.drawArc(bounds, -90f, 360f * fraction, false, arcPaint)
    }
}
