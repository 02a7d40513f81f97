/*
 * Finishes setting up a bottom sheet dialog once it is shown. Every branch expands it fully. The
 * branches differ in the extra setup: running a callback and clearing the container background,
 * sizing the sheet from the screen height, or capturing back presses.
 */
package com.syvinor.applock.appcommon.backup

import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.activity.addCallback
import com.google.android.material.R.id as IdRes
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.syvinor.applock.business.feedback.FeedbackSheet

/**
 * index decides what payload holds: 1 is a nullable callback, 0 a Context, and anything else
 * a FeedbackSheet. A mismatch fails the cast in onShow.
 */
class BottomSheetShowListener(
    val sheet: BottomSheetDialog,
    val payload: Any?,
    val index: Int
) : DialogInterface.OnShowListener {

    /**
     * Shortcut for the callback case, fixing index to 1.
     */
    constructor(onShown: (() -> Unit)?, sheet: BottomSheetDialog) : this(sheet, onShown, 1)

    @Suppress("UNCHECKED_CAST")
    override fun onShow(dialog: DialogInterface) {
        when (index) {
            1 -> {
                (payload as (() -> Unit)?)?.invoke()
                // Clears the material container's background. This runs after the caller's
                // callback.
                sheet.findViewById<View>(IdRes.design_bottom_sheet)
                    ?.setBackgroundResource(android.R.color.transparent)
                // With skipCollapsed, dragging the sheet down hides it instead of stopping at a
                // collapsed peek height.
                sheet.behavior.skipCollapsed = true
                sheet.behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
            0 -> {
                val context = payload as Context
                val bottomSheet = sheet.findViewById<View>(IdRes.design_bottom_sheet)
                if (bottomSheet != null) {
                    // E.g. a 2400-pixel-tall screen gives a sheet height of 2208 pixels.
                    val height = (context.resources.displayMetrics.heightPixels * 0.92f).toInt()
                    val layoutParams = bottomSheet.layoutParams
                    layoutParams.height = height
                    // The params are assigned back so the new height takes effect in layout.
                    bottomSheet.layoutParams = layoutParams
                    val behavior = BottomSheetBehavior.from(bottomSheet)
                    behavior.skipCollapsed = true
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
            else -> {
                // Consumes back presses while the feedback sheet is alive
                sheet.onBackPressedDispatcher.addCallback(payload as FeedbackSheet) { }
                val bottomSheet = sheet.findViewById<View>(IdRes.design_bottom_sheet)
                if (bottomSheet != null) {
                    // BottomSheetBehavior.from throws if the view's layout params carry no
                    // BottomSheetBehavior.
                    val behavior = BottomSheetBehavior.from(bottomSheet)
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    behavior.skipCollapsed = true
                }
            }
        }
    }
}
