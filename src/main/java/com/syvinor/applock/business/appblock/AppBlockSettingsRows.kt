/*
 * Fills the two app-block setting rows of an activity's layout with an icon, title, subtitle and
 * value text, and wires each row's click to an ActionDispatcher. bind calls
 * MembershipTimeRangeSync.reconcileIfNeeded first, so the time-range count it displays is read
 * after that call. Each row is looked up by id in the activity, and a row missing from the layout
 * is skipped without error.
 */
package com.syvinor.applock.business.appblock

import android.app.Activity
import android.view.View
import android.widget.ImageView
import app.applist.BlockRangeLimits
import app.applist.BlockScheduleRepository
import app.applist.MembershipTimeRangeSync
import app.callback.ResultCallback
import app.dispatch2.ActionDispatcher
import app.ui.chrome.ActionClickListener
import com.syvinor.applock.R
import com.syvinor.applock.R.id as IdRes
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.appbase.view.AutoSetText

object AppBlockSettingsRows {

    fun bindSettingRow(
        activity: Activity,
        rowId: Int,
        iconRes: Int,
        titleRes: Int,
        subtitleRes: Int,
        valueText: String,
        listener: ResultCallback,
    ) {
        val row = activity.findViewById<View>(rowId) ?: return
        row.findViewById<ImageView>(IdRes.abs_setting_row_icon).setImageResource(iconRes)
        val srMapper = SRMapper.instance
        srMapper.set(row.findViewById(IdRes.abs_setting_row_title), titleRes)
        srMapper.set(row.findViewById(IdRes.abs_setting_row_subtitle), subtitleRes)
        row.findViewById<AutoSetText>(IdRes.abs_setting_row_value)
            .setText(valueText)
        // The pro badge and the arrow are made visible on every row bound here, whatever the
        // caller passes.
        row.findViewById<View>(IdRes.abs_setting_row_pro_badge).visibility = View.VISIBLE
        row.findViewById<ImageView>(IdRes.abs_setting_row_arrow).visibility = View.VISIBLE
        // Clicks go through ActionClickListener, which receives the callback, the activity and the
        // constant 11.
        row.setOnClickListener(ActionClickListener(listener, activity, 11))
    }

    fun bind(activity: Activity) {
        MembershipTimeRangeSync.reconcileIfNeeded()
        bindSettingRow(
            activity,
            IdRes.abs_row_unlock_screen,
            R.drawable.ic_set_block_screen,
            R.string.SBUA2046,
            R.string.SBUA2047,
            AppBlockUnlockScreenPolicy.displayLabel(activity),
            ActionDispatcher(8),
        )
        // The value text replaces the _value_ placeholder with "used / max"; for example, 3 stored
        // rows and a limit of 5 give "3 / 5".
        bindSettingRow(
            activity,
            IdRes.abs_row_time_ranges,
            R.drawable.ic_set_focus_time,
            R.string.SBUA2049,
            R.string.SBUA2050,
            activity.getString(R.string.SBUA2051).replace(
                "_value_",
                "${BlockScheduleRepository.getTimeRangeRows().size} / ${BlockRangeLimits.maxRanges()}",
            ),
            ActionDispatcher(7),
        )
    }
}
