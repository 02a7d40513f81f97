/*
 * Gives promo sheet views rounded corners by clipping them to a RoundedOutlineProvider outline
 * whose radius is 24dp converted to pixels.
 */
package app.promo

import android.view.View
import android.view.ViewGroup
import com.syvinor.applock.R

internal fun applyProPromoV2BottomSheetClip(bottomSheet: View) {
    // The radius scales with screen density, so at density 3.0 it is 72 px.
    val radiusPx = 24f * bottomSheet.resources.displayMetrics.density
    bottomSheet.clipToOutline = true
    bottomSheet.outlineProvider = RoundedOutlineProvider(radiusPx)
}

internal fun applyProPromoV2SheetCornerClip(root: View) {
    // If the layout has no outer container, the function returns without applying a clip.
    val outer = root.findViewById<ViewGroup>(R.id.pro_promo_v2_outer) ?: return
    val radiusPx = 24f * outer.resources.displayMetrics.density
    outer.clipToOutline = true
    outer.clipChildren = true
    outer.outlineProvider = RoundedOutlineProvider(radiusPx)
}
