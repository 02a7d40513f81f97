/*
 * Click handler for the slide viewer, with kind picking the action: 0 switches between
 * fit-to-height and fit-to-width, and 1 reapplies display metrics and resets zoom after the next
 * layout. 2 toggles inverted colours, and any other kind shows or hides the toolbar. Each branch
 * changes activity state first and then updates the views that depend on it.
 */
package com.syvinor.applock.feature.docviewer.viewer

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import com.syvinor.applock.R
import com.syvinor.applock.feature.docviewer.adapter.PptSlideAdapter

class PptClickListener(
    val activity: PptViewerActivity,
    val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val fitHeight = !activity.fitHeight
                activity.fitHeight = fitHeight
                // The adapter may not have been created yet
                val adapter = try {
                    activity.slideAdapter
                } catch (e: UninitializedPropertyAccessException) {
                    null
                }
                // The flag is stored on the activity even when the adapter is null; only this
                // adapter call is skipped.
                adapter?.setFitMode(
                    if (fitHeight) PptSlideAdapter.FitMode.FIT_HEIGHT else PptSlideAdapter.FitMode.FIT_WIDTH
                )
                activity.applyDisplayMetrics(activity.resources.displayMetrics)
                activity.zoomContainer.resetZoom()
                activity.updateFitButton()
            }
            1 -> {
                activity.applyDisplayMetrics(activity.resources.displayMetrics)
                // The zoom reset waits for the next global layout through PptZoomLayoutListener,
                // so it runs after the new metrics have been laid out.
                activity.recyclerView.viewTreeObserver.addOnGlobalLayoutListener(PptZoomLayoutListener(activity))
            }
            2 -> {
                activity.inverted = !activity.inverted
                activity.slideAdapter.setInverted(activity.inverted)
                val inverted = activity.inverted
                // The same tint goes to both the invert icon and its label, so both show the
                // current state.
                val tint = if (inverted) Color.parseColor("#4FC3F7") else Color.WHITE
                activity.toolbar.vtIvInvert.imageTintList = ColorStateList.valueOf(tint)
                activity.toolbar.vtTvInvert.setTextColor(tint)
                val background = if (activity.inverted) R.color.pdf_viewer_page_bg_inverted else R.color.pdf_viewer_page_bg
                activity.recyclerView.setBackgroundColor(ContextCompat.getColor(activity, background))
            }
            else -> activity.toolbar.root.visibility = if (activity.toolbar.root.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
    }
}
