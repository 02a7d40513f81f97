/*
 * Handles the editor's buttons, picked by action: 0 saves, 1 selects the start box, and any other
 * value selects the end box. Saving reads the wheel into the editor, then checks in turn for equal
 * endpoints, a range that fails the same-day check, and the range-count limit for new ranges. If
 * the repository reports a merge with existing ranges, the save waits for a confirm dialog.
 * Otherwise the range is upserted, the schedule is marked as user-customized, and the editor
 * closes.
 */
package app.block.ui

import android.app.Activity
import android.view.View
import app.applist.BlockRangeLimits
import app.applist.BlockScheduleRepository
import app.applist.ScheduleRanges
import app.toast.ToastHelper as Toaster
import com.syvinor.applock.R
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.feature.bratelin.DeferredTask

class BlockTimeRangeClick(val editor: TimeRangeEditor, val action: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // The wheel value is committed first so that startTime and endTime below reflect
                // what the user last scrolled.
                editor.setTime(editor.getWheelTime())
                editor.updateStartDisplay(editor.startTime)
                editor.updateEndDisplay(editor.endTime)
                val start = editor.startTime
                val end = editor.endTime
                if (start == end) {
                    Toaster.show(SRMapper.instance.getStringValue(editor.context, R.string.SBUA1920))
                    return
                }
                if (!ScheduleRanges.isValidSameDayRange(start, end)) {
                    Toaster.show(SRMapper.instance.getStringValue(editor.context, R.string.SBUA2009))
                    return
                }
                // A null title counts as a new range, and only new ranges are checked against the
                // count limit.
                val isNewRange = editor.title == null
                if (isNewRange && !BlockRangeLimits.canAddRange(BlockScheduleRepository.getTimeRangeRows().size)) {
                    // Without an Activity context the limit notice cannot be shown, so the save is
                    // dropped with no message.
                    val act = editor.context as? Activity ?: return
                    BlockRangeLimits.notifyAddRangeBlocked(act)
                    return
                }
                // A non-null result is the merged range; it is shown in 12-hour form and the save
                // is handed to DeferredTask with this editor.
                val merged = BlockScheduleRepository.mergedRangeOnUpsert(editor.title, start, end)
                if (merged != null) {
                    ConfirmDialog.show(
                        editor.context,
                        ScheduleRanges.formatRange12h(merged.startMinuteOfDay, merged.endMinuteOfDay, editor.getAmLabel(), editor.getPmLabel()),
                        SRMapper.instance.getStringValue(editor.context, R.string.SBUA2002),
                        SRMapper.instance.getStringValue(editor.context, R.string.SBUA1919),
                        onConfirm = DeferredTask(editor, 20)
                    )
                    return
                }
                // The returned id is kept as the title, so a later save on this editor passes it
                // back instead of null.
                editor.title = BlockScheduleRepository.upsertTimeRange(editor.title, start, end)
                BlockRangeLimits.markUserCustomized()
                editor.onSaved()
                editor.dismiss()
            }
            1 -> {
                editor.startSelected = true
                editor.updateBoxStyles()
                editor.updateWheels()
            }
            else -> {
                editor.startSelected = false
                editor.updateBoxStyles()
                editor.updateWheels()
            }
        }
    }
}
