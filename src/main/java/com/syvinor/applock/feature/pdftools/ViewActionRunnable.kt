package com.syvinor.applock.feature.pdftools

import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.view.updateLayoutParams

/**
 * Action posted for [target]: mode [MODE_MERGE_GRID_MAX_HEIGHT] caps the merge source list at
 * four rows once it holds more than four entries; any other mode selects all text of an [EditText].
 */
class ViewActionRunnable(
    private val target: KeyEvent.Callback,
    private val mode: Int,
) : Runnable {

    /**
     * Runs later from a queue, so the target may no longer be usable when it executes.
     */
    override fun run() {
        when (mode) {
            MODE_MERGE_GRID_MAX_HEIGHT -> {
                val activity = target as PdfMergeArrangeActivity
                with(PdfMergeArrangeActivity) {
                    // A finishing or destroyed activity gets no layout change.
                    if (activity.isFinishing || activity.isDestroyed) return
                    // Four or fewer entries keep the list's normal height.
                    if (activity.sources.size <= 4) return
                    // Nothing is laid out yet, so there is no row height to copy and the height
                    // stays unchanged.
                    val first = activity.binding.rvSources.getChildAt(0) ?: return
                    val rowHeight = first.height
                    activity.binding.rvSources.updateLayoutParams<ViewGroup.LayoutParams> {
                        // For example, 120 px rows with 8 px top and bottom padding give 4 * 120 +
                        // 16 = 496 px.
                        height = (rowHeight * 4) +
                            activity.binding.rvSources.paddingTop +
                            activity.binding.rvSources.paddingBottom
                    }
                }
            }
            else -> {
                (target as EditText).selectAll()
            }
        }
    }

    companion object {
        const val MODE_MERGE_GRID_MAX_HEIGHT = 0
    }
}
