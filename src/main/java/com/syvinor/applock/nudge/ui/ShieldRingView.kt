package com.syvinor.applock.nudge.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

/**
 * A ring that grows and fades over a two-second cycle. It reads the clock in onDraw, so an animator
 * only has to invalidate it every frame.
 */
class ShieldRingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3f * resources.displayMetrics.density
        color = 0xFF2F5BD0.toInt()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val t = (SystemClock.uptimeMillis() % CYCLE_MS) / CYCLE_MS.toFloat()
        val maxRadius = min(width, height) / 2f - paint.strokeWidth
        if (maxRadius <= 0f) return
        paint.alpha = (255 * (1f - t)).toInt()
        canvas.drawCircle(width / 2f, height / 2f, maxRadius * (0.6f + 0.4f * t), paint)
    }

    private companion object {
        const val CYCLE_MS = 2000L
    }
}
