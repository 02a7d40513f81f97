/*
 * Wraps a single drawShape call on a LegacySlideRenderer as a no-argument function, so drawing one
 * shape onto a given canvas can be handed off and run later.
 */
package com.syvinor.applock.feature.docviewer.viewer

import android.graphics.Canvas
import org.apache.poi.hslf.usermodel.HSLFShape

class SlideRenderTask(
    private val renderer: LegacySlideRenderer,
    private val shape: HSLFShape?,
    private val canvas: Canvas,
    private val mode: Int
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            // Every mode value draws the same way, and a null shape throws a NullPointerException
            // at invoke time rather than at construction.
            0 -> renderer.drawShape(shape!!, canvas)
            1 -> renderer.drawShape(shape!!, canvas)
            else -> renderer.drawShape(shape!!, canvas)
        }
    }
}
