/*
 * Rebuilds the paint's shader on every size change, so the gradient always runs from the view's
 * top edge to its current bottom edge.
 */
package com.syvinor.applock.appbase.view

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet

/**
 * Text drawn with a vertical gold gradient (top dark, bottom lighter) for an
 * engraved look.
 */
class GoldEngraveText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AutoSetText(context, attrs, defStyleAttr) {

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A zero height would give a gradient with no span, so it is skipped and any earlier
        // shader stays in place.
        if (h <= 0) return
        paint.shader = LinearGradient(
            0f, 0f, 0f, h.toFloat(),
            TOP_COLOR, BOTTOM_COLOR,
            Shader.TileMode.CLAMP
        )
    }

    private companion object {
        /** #3A2300 */
        const val TOP_COLOR = 0xFF_3A2300.toInt()
        /** #9A6206 */
        const val BOTTOM_COLOR = 0xFF_9A6206.toInt()
    }
}
