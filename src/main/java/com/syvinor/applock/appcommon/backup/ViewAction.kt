/*
 * Runs as a plain function that returns Unit. Kind 0 targets dfbc_scroll with the enable and
 * decline button IDs, and kind 1 targets dfbr_scroll with no button IDs.
 */
package com.syvinor.applock.appcommon.backup

import android.view.View
import androidx.activity.l_2
import com.syvinor.applock.R

/**
 * Kinds 0 and 1 run a layout pass over the dialog's scroll container once [view] has a width;
 * any other kind hides [view].
 */
class ViewAction(val view: View, val kind: Int) : () -> Any {

    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val dfbc_scroll = R.id.dfbc_scroll
                val listOf = listOf(R.id.dfbc_btn_enable, R.id.dfbc_btn_decline)
                // A nonzero width means the view has already been laid out, so l_2 is posted right
                // away with code 14; otherwise a GlobalLayoutOnceListener is registered to handle
                // the next layout.
                if (view.width > 0) {
                    view.post(
                        l_2(view, dfbc_scroll, listOf, 14)
                    )
                    return Unit
                }
                view.viewTreeObserver.addOnGlobalLayoutListener(
                    GlobalLayoutOnceListener(
                        view,
                        dfbc_scroll,
                        listOf
                    )
                )
                return Unit
            }

            1 -> {
                val dfbr_scroll = R.id.dfbr_scroll
                val emptyList = emptyList<Int>()
                // This branch works like kind 0, but passes an empty ID list.
                if (view.width > 0) {
                    view.post(
                        l_2(view, dfbr_scroll, emptyList, 14)
                    )
                    return Unit
                }
                view.viewTreeObserver.addOnGlobalLayoutListener(
                    GlobalLayoutOnceListener(
                        view,
                        dfbr_scroll,
                        emptyList
                    )
                )
                return Unit
            }

            else -> {
                view.visibility = View.GONE
                // Alpha is reset to 1 so the view is not left faded while hidden.
                view.alpha = 1f
                return Unit
            }
        }
    }
}
