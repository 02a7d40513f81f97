/*
 * Wraps one shape-drawing call as a no-argument function so it can be passed around and run later.
 */
package com.syvinor.applock.feature.docviewer.viewer

import android.graphics.Canvas
import org.apache.poi.xslf.usermodel.XSLFShape

/** Draws one slide shape onto the canvas at the given offset. */
class ShapeDrawTask(
    private val renderer: SlideRenderer,
    private val shape: XSLFShape?,
    private val canvas: Canvas,
    private val offsetX: Float,
    private val offsetY: Float,
    private val kind: Int,
) : () -> Unit {
    /**
     * Calls renderer.drawShape with the stored values; shape!! throws NullPointerException if the
     * task was built with a null shape.
     */
    override fun invoke() {
        when (kind) {
            0 -> renderer.drawShape(shape!!, canvas, offsetX, offsetY)
            1 -> renderer.drawShape(shape!!, canvas, offsetX, offsetY)
            else -> renderer.drawShape(shape!!, canvas, offsetX, offsetY)
        }
    }
}
