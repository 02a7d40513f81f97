package com.syvinor.applock.feature.pdftools

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.ceil
import kotlin.math.floor

/** A pad the user signs on with a finger; strokes keep the ink colour they were drawn with. */
class SignaturePadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    private class Stroke(val path: Path, val color: Int)

    private val strokes = ArrayList<Stroke>()
    private var current: Stroke? = null
    private val strokeWidthPx = 3f * resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
        strokeWidth = strokeWidthPx
    }
    private var onInkChanged: ((Boolean) -> Any?)? = null

    /** Colour of the next stroke. */
    var inkColor: Int = Color.BLACK

    /** Whether anything has been drawn. */
    val hasInk: Boolean get() = strokes.isNotEmpty()

    /** Called with true when the first stroke starts and false when the pad is cleared. */
    fun setOnInkChanged(listener: ((Boolean) -> Any?)?) {
        onInkChanged = listener
    }

    fun clear() {
        val had = hasInk
        strokes.clear()
        current = null
        invalidate()
        if (had) onInkChanged?.invoke(false)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                parent?.requestDisallowInterceptTouchEvent(true)
                val stroke = Stroke(Path().apply { moveTo(event.x, event.y); lineTo(event.x + 0.1f, event.y) }, inkColor)
                val first = !hasInk
                strokes += stroke
                current = stroke
                if (first) onInkChanged?.invoke(true)
            }
            MotionEvent.ACTION_MOVE -> current?.let { stroke ->
                for (i in 0 until event.historySize) stroke.path.lineTo(event.getHistoricalX(i), event.getHistoricalY(i))
                stroke.path.lineTo(event.x, event.y)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> current = null
        }
        invalidate()
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (stroke in strokes) {
            paint.color = stroke.color
            canvas.drawPath(stroke.path, paint)
        }
    }

    /** The ink on a transparent background, cropped to the drawn strokes; null when empty. */
    fun toBitmap(): Bitmap? {
        if (!hasInk) return null
        val bounds = RectF()
        val union = RectF()
        strokes.forEachIndexed { i, stroke ->
            stroke.path.computeBounds(bounds, true)
            if (i == 0) union.set(bounds) else union.union(bounds)
        }
        val pad = strokeWidthPx
        val left = floor(union.left - pad).coerceAtLeast(0f)
        val top = floor(union.top - pad).coerceAtLeast(0f)
        val width = (ceil(union.right + pad) - left).toInt().coerceAtLeast(1)
        val height = (ceil(union.bottom + pad) - top).toInt().coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.translate(-left, -top)
        for (stroke in strokes) {
            paint.color = stroke.color
            canvas.drawPath(stroke.path, paint)
        }
        return bitmap
    }
}
