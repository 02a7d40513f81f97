/*
 * Supplies a rounded-rectangle outline that views use for clipping.
 */
package app.promo

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

internal class RoundedOutlineProvider(private val radius: Float) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        // The rectangle extends radius pixels below the view, so the bottom corners fall outside
        // the visible area and only the top corners look rounded. For example, height 500 and
        // radius 72 give a bottom edge of 572.
        outline.setRoundRect(0, 0, view.width, view.height + radius.toInt(), radius)
    }
}
