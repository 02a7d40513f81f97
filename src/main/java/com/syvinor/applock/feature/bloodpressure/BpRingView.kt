/*
 * Draws a ring gauge as a 260-degree arc that opens at the bottom. It draws a fixed track first,
 * then, when progress is above zero, a wider blurred glow and a sweep-gradient stroke over the
 * same fraction of the arc. Setting progress invalidates the view, and onDraw reads the new value
 * on the next frame.
 */
package com.syvinor.applock.feature.bloodpressure

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

/**
 * "혈압" 각도 링 게이지.
 *
 * 값에 따라 색이 변하지 않고 항상 빨간색으로 채워진다.
 */
class BpRingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val density = resources.displayMetrics.density
    private val baseStrokeWidth = 11f * density

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#242B4A")
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = baseStrokeWidth
    }

    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = baseStrokeWidth
    }

    private val glowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = baseStrokeWidth * 2.2f
        maskFilter = BlurMaskFilter(14f * density, BlurMaskFilter.Blur.NORMAL)
    }

    private val arcBounds = RectF()
    /**
     * Android measures arc angles clockwise from three o'clock, so starting at 140 and sweeping
     * 260 ends at 40, leaving a 100-degree gap centred at the bottom.
     */
    private val startAngle = 140f
    private val sweepAngle = 260f

    // 0 ~ 100
    var progress: Int = 0
        set(value) {
            // Values outside 0..100 are clamped: 150 draws as 100, which sweeps the full 260
            // degrees, and -5 as 0, which shows only the track.
            field = value.coerceIn(0, 100)
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        val cx = width / 2f
        val cy = height / 2f
        // The radius is inset by 1.2 stroke widths. For example, density 2 gives a 22 px stroke,
        // so a 300x200 view gets 100 - 26.4 = 73.6 px. A view too small for a positive radius
        // draws nothing.
        val radius = min(width, height) / 2f - baseStrokeWidth * 1.2f
        if (radius <= 0f) return

        arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius)
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, trackPaint)

        val p = progress
        if (p <= 0) return
        val swept = sweepAngle * p / 100f

        // 부드러운 글로우
        glowPaint.color = Color.parseColor("#66E24B4A")
        canvas.drawArc(arcBounds, startAngle, swept, false, glowPaint)

        // 그라데이션 진행 아크
        val shader = SweepGradient(
            cx, cy,
            intArrayOf(
                Color.parseColor("#C53030"),
                Color.parseColor("#E24B4A"),
                Color.parseColor("#FF6B6B")
            ),
            floatArrayOf(0f, 0.5f, 1f)
        )
        val m = Matrix()
        // SweepGradient starts at three o'clock, so rotating it by startAngle lines its first
        // colour up with the arc's start. The gradient spans a full turn, so even at 100 the arc
        // covers only 260/360 of it.
        m.setRotate(startAngle, cx, cy)
        shader.setLocalMatrix(m)
        progressPaint.shader = shader
        canvas.drawArc(arcBounds, startAngle, swept, false, progressPaint)
    }
}
