/*
 * Handles a dialog dismissal in one of three ways chosen by `mode`, casting host and target to the
 * types that mode expects. Mode 0 resyncs the list's blocked flags from the repository and
 * refreshes the header toggle, but only while the fragment is still added. Modes 1 and 2 run the
 * callback only when a flag shows the outcome was not already handled or the dialog not shown.
 */
package app.block.ui

import android.content.DialogInterface

import kotlin.jvm.internal.Ref

import app.applist.BlockScheduleRepository
import app.callback.ActionCallback
import com.syvinor.applock.business.main.ui.RelockPromoDialog

class DismissCallback(val host: Any, val target: Any, val mode: Int) :
    DialogInterface.OnDismissListener {

    override fun onDismiss(di: DialogInterface?) {
        when (mode) {
            0 -> {

                val fragment = host as AppBlockFragment
                val adapter = target as AppBlockListAdapter

                if (fragment.isAdded) {
                    adapter.syncBlockedFlags(BlockScheduleRepository.blockedPackageSet())
                    fragment.updateHeaderToggle()
                }
            }

            1 -> {

                val handled = host as Ref.BooleanRef
                val callback = target as ActionCallback

                if (!handled.element) callback.invoke()
            }

            else -> {

                val dialog = host as RelockPromoDialog
                val callback = target as ActionCallback

                if (!dialog.shown) callback.invoke()
            }
        }
    }
}
