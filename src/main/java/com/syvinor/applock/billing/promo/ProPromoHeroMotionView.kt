package com.syvinor.applock.billing.promo

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

/**
 * Plays the promo sheet's hero animation for one [ProPromoHeroMotion]: a ring drawn around the
 * feature icon while the icon is scaled through [setOnIconScale]. [alignTo] centres the ring on the
 * icon; [start] loops the motion, [play] runs it once, [stop] ends it and restores the icon.
 */
class ProPromoHeroMotionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    var motion: ProPromoHeroMotion = ProPromoHeroMotion.NONE
        set(value) {
            field = value
            invalidate()
        }

    private var onIconScale: ((Float) -> Unit)? = null
    private var animator: ValueAnimator? = null
    private var progress = 0f
    private var centerX = -1f
    private var centerY = -1f
    private var iconRadius = 0f
    private val ringPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3f * resources.displayMetrics.density
        color = Color.parseColor("#FFC24B")
    }

    fun setOnIconScale(listener: ((Float) -> Unit)?) {
        onIconScale = listener
    }

    /** Centres the motion on [target], which must share this view's parent. */
    fun alignTo(target: View) {
        centerX = target.left + target.width / 2f - left
        centerY = target.top + target.height / 2f - top
        iconRadius = minOf(target.width, target.height) / 2f
        invalidate()
    }

    fun start() = run(ValueAnimator.INFINITE)

    fun play() = run(0)

    fun stop() {
        animator?.cancel()
        animator = null
        progress = 0f
        onIconScale?.invoke(1f)
        invalidate()
    }

    private fun run(repeats: Int) {
        if (motion == ProPromoHeroMotion.NONE) return
        animator?.cancel()
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 1200L
            repeatCount = repeats
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener {
                progress = it.animatedValue as Float
                onIconScale?.invoke(iconScale(progress))
                invalidate()
            }
            start()
        }
    }

    /** Shows the motion at [fraction] in 0..1, as one animation frame does. */
    fun applyProgress(fraction: Float) {
        progress = fraction
        onIconScale?.invoke(iconScale(progress))
        invalidate()
    }

    /** Icon scale at [t] in 0..1: shrinking motions dip, the others pulse up, all end at 1. */
    private fun iconScale(t: Float): Float {
        val wave = Math.sin(Math.PI * t).toFloat()
        return when (motion) {
            ProPromoHeroMotion.SHRINK, ProPromoHeroMotion.AD_DISSOLVE -> 1f - 0.15f * wave
            ProPromoHeroMotion.NONE -> 1f
            else -> 1f + 0.1f * wave
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (animator == null || motion == ProPromoHeroMotion.NONE) return
        val cx = if (centerX >= 0f) centerX else width / 2f
        val cy = if (centerY >= 0f) centerY else height / 2f
        val base = if (iconRadius > 0f) iconRadius else minOf(width, height) / 4f
        ringPaint.alpha = (255 * (1f - progress)).toInt()
        canvas.drawCircle(cx, cy, base * (1f + 0.6f * progress), ringPaint)
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        animator = null
        super.onDetachedFromWindow()
    }
}
