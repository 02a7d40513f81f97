/*
 * Animates a repeating pulse-shaped line. A ValueAnimator moves phase from 0 to 1 every 1.6 s and
 * invalidates the view, and onDraw turns phase into a horizontal shift that it passes to drawWave,
 * which rebuilds and strokes the path. The wave is drawn twice: once with the gradient from
 * onSizeChanged, and once as a faint, shifted echo. The animator starts on attach and is cancelled
 * on detach.
 */
package com.syvinor.applock.feature.bloodpressure

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * "혈압" 맥파 파형 애니메이션.
 *
 * 선형 세그먼트와 두 개의 곡선으로 된 맥파를 반복해 그리며 오른쪽에서
 * 왼쪽으로 흘려보내고, 오른쪽 끝에서 페이드 아웃시킨다.
 */
class BpWaveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    companion object {
        private const val MAIN_COLOR = "#E24B4A"
        private const val ECHO_COLOR = "#33E24B4A"
    }

    private val density = resources.displayMetrics.density

    private val wavePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor(MAIN_COLOR)
        style = Paint.Style.STROKE
        strokeWidth = 2.8f * density
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
    }

    private val echoPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2f * density
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
    }

    private val path = Path()
    var phase = 0f
    /**
     * This stays null until the first onSizeChanged, so earlier draws use wavePaint's plain
     * colour. The gradient is fully opaque up to 55% of the width and fades to transparent at the
     * right edge.
     */
    private var shader: LinearGradient? = null

    private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 1600L
        repeatCount = ValueAnimator.INFINITE
        repeatMode = ValueAnimator.RESTART
        interpolator = LinearInterpolator()
        addUpdateListener { va ->
            phase = va.animatedValue as Float
            invalidate()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        shader = LinearGradient(
            0f, 0f, w.toFloat(), 0f,
            intArrayOf(
                Color.parseColor("#FFE24B4A"),
                Color.parseColor("#FFE24B4A"),
                Color.parseColor("#00E24B4A")
            ),
            floatArrayOf(0f, 0.55f, 1f),
            Shader.TileMode.CLAMP
        )
    }

    private fun drawWave(canvas: Canvas, paint: Paint, w: Float, y: Float, seg: Float, ph: Float, offset: Int) {
        val p = path
        p.reset()
        // amp is the full view height. With midY at 52% of it, the spike to 0.44 reaches 8% from
        // the top and the dip to 0.14 reaches 66%.
        val amp = height.toFloat()
        // Each tile is seg wide and starts one seg left of the view, shifted further left by ph.
        // Since ph runs from 0 to seg, phase 1 looks the same as phase 0 and the loop is seamless.
        // For example, with w = 1000, seg = 520, the main wave starts at -520, and the echo adds
        // 2.1*520 - 100 = 992, so it starts at 472 and only covers the right side.
        val startX = -ph + (if (offset != 0) seg * 2.1f - w * 0.1f else 0f) - seg
        var x = startX
        while (x < w + seg) {
            p.moveTo(x, y)
            p.lineTo(x + seg * 0.20f, y)
            p.quadTo(x + seg * 0.28f, y - amp * 0.07f, x + seg * 0.36f, y)
            p.lineTo(x + seg * 0.40f, y + amp * 0.08f)
            p.lineTo(x + seg * 0.44f, y - amp * 0.44f)
            p.lineTo(x + seg * 0.48f, y + amp * 0.14f)
            p.lineTo(x + seg * 0.52f, y)
            p.quadTo(x + seg * 0.62f, y - amp * 0.10f, x + seg * 0.76f, y)
            p.lineTo(x + seg, y)
            x += seg
        }
        canvas.drawPath(p, paint)
    }

    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        val midY = height * 0.52f
        val seg = w * 0.52f
        val ph = seg * phase

        wavePaint.shader = shader
        drawWave(canvas, wavePaint, w, midY, seg, ph, 0)
        echoPaint.color = Color.parseColor(ECHO_COLOR)
        echoPaint.shader = null
        drawWave(canvas, echoPaint, w, midY, seg, ph, 1)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        animator.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator.cancel()
    }

    fun pause() {
        animator.pause()
    }

    fun resume() {
        // After detach cancels the animator it is no longer paused, so resume starts it again from
        // phase 0.
        if (animator.isPaused) animator.resume() else animator.start()
    }
}
