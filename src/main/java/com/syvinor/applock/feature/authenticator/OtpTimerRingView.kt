/*
 * Draws a circular countdown: a full grey track plus a rounded arc whose sweep shrinks from 360
 * degrees to zero over each period. The sweep is computed from the wall clock on every frame, so
 * the ring stays aligned with the period boundaries. While the view is attached and shown it
 * schedules its own next frame, so no external timer is needed.
 */
package com.syvinor.applock.feature.authenticator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

class OtpTimerRingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    var periodSeconds: Int = 30
        set(value) { if (field == value) return; field = value.coerceAtLeast(1); invalidate() }

    var progressColor: Int = 0xFF4361EE.toInt()
        set(value) { if (field == value) return; field = value; progressPaint.color = value; invalidate() }

    private val strokeWidth   = 3f * resources.displayMetrics.density

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFFE5E5EA.toInt()
        style = Paint.Style.STROKE
        strokeWidth = this@OtpTimerRingView.strokeWidth
    }

    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = progressColor
        style = Paint.Style.STROKE
        strokeWidth = this@OtpTimerRingView.strokeWidth
        strokeCap = Paint.Cap.ROUND
    }

    private val arcBounds = RectF()
    private var attached = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attached = true
        postInvalidateOnAnimation()
    }

    override fun onDetachedFromWindow() {
        attached = false
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        val cx = width / 2f
        val cy = height / 2f
        // The radius is inset by a full stroke width so the stroke stays inside the view's bounds.
        val r  = min(cx, cy) - strokeWidth
        // A view too small for the stroke draws nothing and schedules no further frames.
        if (r <= 0f) return

        arcBounds.set(cx - r, cy - r, cx + r, cy + r)
        canvas.drawArc(arcBounds, -90f, 360f, false, trackPaint)

        val periodMs    = periodSeconds * 1000L
        // Example: with a 30 s period and 12,000 ms into the window, progress is
        // (30000-12000)/30000 = 0.6, which gives a 216 degree arc starting at the top.
        val progress    = (periodMs - (System.currentTimeMillis() % periodMs)).toFloat() / periodMs
        val sweep       = 360f * progress
        if (sweep > 0f) canvas.drawArc(arcBounds, -90f, sweep, false, progressPaint)

        // Keep animating while attached and visible
        if (attached && isShown) postInvalidateOnAnimation()
    }
}
