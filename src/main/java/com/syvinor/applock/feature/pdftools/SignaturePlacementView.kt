package com.syvinor.applock.feature.pdftools

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * Shows one rendered page fitted in the view and the signatures placed on it. A placement is
 * dragged to move it, resized from its lower-right handle and removed with its upper-right handle;
 * a horizontal swipe elsewhere turns the page. Placement boxes are fractions of the page, top-left
 * origin, as [SignatureStamp] expects.
 */
class SignaturePlacementView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    /** One signature on one page; all four numbers are fractions of the page size. */
    data class SignaturePlacement(
        val pageIndex: Int,
        val signatureId: String,
        var left: Float,
        var top: Float,
        var width: Float,
        var height: Float,
    )

    private val density = resources.displayMetrics.density
    private val handleRadius = 12f * density
    private val minSize = 0.05f
    private var placements: MutableList<SignaturePlacement> = ArrayList()
    private var bitmapOf: (String) -> Bitmap? = { null }
    private var onChanged: () -> Unit = {}
    private var onSwipePage: (Int) -> Unit = {}
    private var pageIndex = 0
    private var pageBitmap: Bitmap? = null
    private val pageRect = RectF()

    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 1.5f * density
        color = Color.parseColor("#1F6FEB")
    }
    private val handlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#1F6FEB") }
    private val removePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#D93025") }
    private val bitmapPaint = Paint(Paint.FILTER_BITMAP_FLAG)

    private enum class Drag { NONE, MOVE, RESIZE, SWIPE }
    private var drag = Drag.NONE
    private var active: SignaturePlacement? = null
    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    private var lastY = 0f

    /** Uses [list] as the placement store: the view adds to it, moves and removes its entries. */
    fun setPlacements(list: MutableList<SignaturePlacement>) {
        placements = list
        invalidate()
    }

    fun setBitmapOf(lookup: (String) -> Bitmap?) {
        bitmapOf = lookup
    }

    fun setOnPlacementsChanged(listener: () -> Unit) {
        onChanged = listener
    }

    fun setOnSwipePage(listener: (Int) -> Unit) {
        onSwipePage = listener
    }

    /** Shows page [index] as [bitmap] with its placements. */
    fun showPage(index: Int, bitmap: Bitmap?) {
        pageIndex = index
        pageBitmap = bitmap
        updatePageRect()
        invalidate()
    }

    /** Places signature [signatureId] in the middle of page [index], 30% of the page wide. */
    fun addPlacement(index: Int, signatureId: String) {
        val bitmap = bitmapOf(signatureId)
        val width = 0.3f
        val pageAspect = if (pageRect.height() > 0f) pageRect.width() / pageRect.height() else 0.707f
        val height = if (bitmap != null && bitmap.width > 0) {
            (width * bitmap.height / bitmap.width * pageAspect).coerceIn(minSize, 1f)
        } else {
            0.1f
        }
        placements += SignaturePlacement(index, signatureId, (1f - width) / 2f, (1f - height) / 2f, width, height)
        invalidate()
        onChanged()
    }

    /** Places a freshly saved signature on the page shown now. */
    fun add(signatureId: String, bitmap: Bitmap) {
        val previous = bitmapOf
        bitmapOf = { id -> if (id == signatureId) bitmap else previous(id) }
        addPlacement(pageIndex, signatureId)
        bitmapOf = previous
    }

    /** Drops every placement of signature [signatureId]. */
    fun removeSignature(signatureId: String) {
        if (placements.removeAll { it.signatureId == signatureId }) {
            invalidate()
            onChanged()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updatePageRect()
    }

    private fun updatePageRect() {
        val bitmap = pageBitmap
        if (bitmap == null || width == 0 || height == 0) {
            pageRect.set(0f, 0f, width.toFloat(), height.toFloat())
            return
        }
        val scale = minOf(width.toFloat() / bitmap.width, height.toFloat() / bitmap.height)
        val w = bitmap.width * scale
        val h = bitmap.height * scale
        val left = (width - w) / 2f
        val top = (height - h) / 2f
        pageRect.set(left, top, left + w, top + h)
    }

    private fun boxOf(p: SignaturePlacement) = RectF(
        pageRect.left + p.left * pageRect.width(),
        pageRect.top + p.top * pageRect.height(),
        pageRect.left + (p.left + p.width) * pageRect.width(),
        pageRect.top + (p.top + p.height) * pageRect.height(),
    )

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        pageBitmap?.takeIf { !it.isRecycled }?.let { canvas.drawBitmap(it, null, pageRect, bitmapPaint) }
        for (p in placements) {
            if (p.pageIndex != pageIndex) continue
            val box = boxOf(p)
            bitmapOf(p.signatureId)?.takeIf { !it.isRecycled }?.let { canvas.drawBitmap(it, null, box, bitmapPaint) }
            canvas.drawRect(box, framePaint)
            canvas.drawCircle(box.right, box.bottom, handleRadius / 2f, handlePaint)
            canvas.drawCircle(box.right, box.top, handleRadius / 2f, removePaint)
        }
    }

    private fun near(x: Float, y: Float, cx: Float, cy: Float) = abs(x - cx) <= handleRadius && abs(y - cy) <= handleRadius

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = x; downY = y; lastX = x; lastY = y
                active = null
                drag = Drag.SWIPE
                // The topmost placement wins, so search from the end.
                for (p in placements.asReversed()) {
                    if (p.pageIndex != pageIndex) continue
                    val box = boxOf(p)
                    when {
                        near(x, y, box.right, box.top) -> {
                            placements.remove(p)
                            invalidate()
                            onChanged()
                            drag = Drag.NONE
                            return true
                        }
                        near(x, y, box.right, box.bottom) -> { active = p; drag = Drag.RESIZE }
                        box.contains(x, y) -> { active = p; drag = Drag.MOVE }
                    }
                    if (active != null) break
                }
                parent?.requestDisallowInterceptTouchEvent(drag != Drag.SWIPE)
            }
            MotionEvent.ACTION_MOVE -> {
                val p = active
                if (p != null && pageRect.width() > 0f && pageRect.height() > 0f) {
                    val dx = (x - lastX) / pageRect.width()
                    val dy = (y - lastY) / pageRect.height()
                    if (drag == Drag.MOVE) {
                        p.left = (p.left + dx).coerceIn(0f, 1f - p.width)
                        p.top = (p.top + dy).coerceIn(0f, 1f - p.height)
                    } else if (drag == Drag.RESIZE) {
                        p.width = (p.width + dx).coerceIn(minSize, 1f - p.left)
                        p.height = (p.height + dy).coerceIn(minSize, 1f - p.top)
                    }
                    invalidate()
                }
                lastX = x; lastY = y
            }
            MotionEvent.ACTION_UP -> {
                if (drag == Drag.SWIPE) {
                    val dx = x - downX
                    if (abs(dx) > 48f * density && abs(dx) > abs(y - downY)) onSwipePage(if (dx < 0) 1 else -1)
                } else if (active != null) {
                    onChanged()
                }
                active = null
                drag = Drag.NONE
            }
            MotionEvent.ACTION_CANCEL -> { active = null; drag = Drag.NONE }
        }
        return true
    }
}
