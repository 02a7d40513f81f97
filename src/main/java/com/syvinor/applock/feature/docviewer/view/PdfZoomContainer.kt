package com.syvinor.applock.feature.docviewer.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import app.docviewer.zoom.ZoomAnimationListener
import app.docviewer.zoom.ZoomGestureListener
import app.docviewer.zoom.ZoomScaleListener
import kotlin.math.abs

/**
 * Holds the page list and zooms it: pinch from 1x to 5x, double tap to 2.5x and back, horizontal
 * pan while zoomed. The list keeps scrolling vertically; its bottom padding grows with the zoom so
 * the last page stays reachable. [rotate] turns the content by quarter turns.
 */
class PdfZoomContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    var zoom: Float = 1f
    var panX: Float = 0f
    var zoomAnimator: ValueAnimator? = null
    var rotationDegrees: Int = 0
        private set

    private val scaleDetector = ScaleGestureDetector(context, ZoomScaleListener(this))
    private val gestureDetector = GestureDetector(context, ZoomGestureListener(this))
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var baseBottomPadding = -1
    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    private var panning = false

    private val content: View? get() = if (childCount > 0) getChildAt(0) else null

    /** Animates to [target] keeping the content point under [focusX] in place. */
    fun animateZoomTo(target: Float, focusX: Float) {
        zoomAnimator?.cancel()
        val start = zoom
        val offsetFactor = (focusX - panX) / start
        zoomAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 250L
            interpolator = DecelerateInterpolator()
            addUpdateListener(ZoomAnimationListener(this@PdfZoomContainer, start, target, focusX, offsetFactor))
            start()
        }
    }

    /** Keeps the zoomed content covering the width: panX between width × (1 − zoom) and 0. */
    fun clampTranslation() {
        val w = width.toFloat()
        panX = if (rotationDegrees % 180 == 0) {
            panX.coerceIn(minOf(0f, w - w * zoom), 0f)
        } else {
            val limit = (zoom - 1f) * w / 2f
            panX.coerceIn(-limit, limit)
        }
    }

    /** Applies zoom and pan to the content and gives the list room to scroll its last page up. */
    fun updatePadding() {
        val child = content ?: return
        if (baseBottomPadding < 0) baseBottomPadding = child.paddingBottom
        child.scaleX = zoom
        child.scaleY = zoom
        child.translationX = panX
        val extra = if (rotationDegrees % 180 == 0 && zoom > 1f) (height * (1f - 1f / zoom)).toInt() else 0
        child.setPadding(child.paddingLeft, child.paddingTop, child.paddingRight, baseBottomPadding + extra)
    }

    fun resetZoom() {
        zoomAnimator?.cancel()
        zoom = 1f
        panX = 0f
        updatePadding()
        invalidate()
    }

    /** Turns the content by [degrees] (a multiple of 90); zoom starts again from 1x. */
    fun rotate(degrees: Int) {
        rotationDegrees = ((rotationDegrees + degrees) % 360 + 360) % 360
        resetZoom()
        content?.rotation = rotationDegrees.toFloat()
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (rotationDegrees % 180 == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        val w = MeasureSpec.getSize(widthMeasureSpec)
        val h = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(w, h)
        content?.measure(
            MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
        )
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val child = content
        if (child == null || rotationDegrees % 180 == 0) {
            super.onLayout(changed, left, top, right, bottom)
            child?.pivotX = 0f
            child?.pivotY = 0f
            return
        }
        val w = right - left
        val h = bottom - top
        val l = (w - h) / 2
        val t = (h - w) / 2
        child.layout(l, t, l + h, t + w)
        child.pivotX = h / 2f
        child.pivotY = w / 2f
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(ev)
        gestureDetector.onTouchEvent(ev)
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x; downY = ev.y; lastX = ev.x; panning = false
            }
            MotionEvent.ACTION_POINTER_DOWN -> return true
            MotionEvent.ACTION_MOVE -> {
                val dx = ev.x - downX
                val dy = ev.y - downY
                if (zoom > 1.01f && abs(dx) > touchSlop && abs(dx) > abs(dy)) {
                    panning = true
                    lastX = ev.x
                    return true
                }
            }
        }
        return scaleDetector.isInProgress
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> if (!scaleDetector.isInProgress && event.pointerCount == 1 && zoom > 1.01f) {
                panX += event.x - lastX
                lastX = event.x
                clampTranslation()
                updatePadding()
                invalidate()
            }
            MotionEvent.ACTION_POINTER_UP -> lastX = event.getX(if (event.actionIndex == 0) 1 else 0)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> panning = false
        }
        return true
    }

    override fun performClick(): Boolean = super.performClick()
}
