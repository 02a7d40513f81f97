/*
 * Bottom sheet for picking a daily window, held as two minutes-of-day values, during which locking
 * is off. show() builds it from an activity and a save callback. startMinute and endMinute are
 * loaded from AppPreference and are the sheet's shared state. The time-picker and save/off
 * listeners each receive the sheet itself, so they can reach these fields and call
 * updateTimeLabels. onCreate inflates the layout, opens it fully expanded, fills the localized
 * texts, wires the listeners and renders the current times last.
 */
package com.syvinor.applock.business.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.applist.ScheduleRanges
import app.callback.ActionCallback
import app.dispatch2.DispatchFunction0
import app.settings.handlers.NoLockHoursClickListener
import app.settings.handlers.TimePickerClickListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.syvinor.applock.R
import com.syvinor.applock.R.id as IdResources
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.appbase.view.AutoSetText

/**
 * No-lock hours editor. Start and end are kept as minutes-of-day (0–1439).
 */
class NoLockHoursSheet(
    @JvmField val host: FragmentActivity,
    @JvmField val onSavedCallback: ActionCallback,
) : BottomSheetDialog(host, R.style.AppBlockBottomSheetTheme) {

    /**
     * coerceIn clamps a stored value into one day's minutes (24 × 60 = 1440 values): for example,
     * 1500 becomes 1439 and -5 becomes 0.
     */
    @JvmField var startMinute: Int = AppPreference.noLockHoursStartMinute.coerceIn(0, 1439)
    @JvmField var endMinute: Int = AppPreference.noLockHoursEndMinute.coerceIn(0, 1439)

    companion object {

        // Without an explicit callback, a DispatchFunction0 built with 26 is passed as onSaved.
        fun show(
            activity: FragmentActivity,
            onSaved: ActionCallback = DispatchFunction0(26),
        ) {
            NoLockHoursSheet(activity, onSaved).show()
        }
    }

    /**
     * Looks text up through SRMapper against the host activity, not the dialog's own context.
     */
    fun resolveString(id: Int): String = SRMapper.instance.getStringValue(host, id)

    /**
     * Reads the current field values, so call it again after startMinute or endMinute changes. The
     * root view must come from dialog_no_lock_hours_sheet, or the non-null lookups fail.
     */
    fun updateTimeLabels(bottomSheet: View) {
        bottomSheet.findViewById<AutoSetText>(IdResources.dnlh_tv_start_value)
            .setText(ScheduleRanges.formatMinuteOfDay(startMinute))
        bottomSheet.findViewById<AutoSetText>(IdResources.dnlh_tv_end_value)
            .setText(ScheduleRanges.formatMinuteOfDay(endMinute))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

        val bottomSheet = LayoutInflater.from(context).inflate(
            R.layout.dialog_no_lock_hours_sheet,
            null
        )
        setContentView(bottomSheet)

        // design_bottom_sheet is Material's container, created by setContentView, so this lookup
        // must follow it. Expanded state with skipCollapsed makes the sheet open fully and, when
        // dragged down, close without stopping at a peek height.
        findViewById<View?>(com.google.android.material.R.id.design_bottom_sheet)?.let {
            BottomSheetBehavior.from(it).apply {
                state = BottomSheetBehavior.STATE_EXPANDED
                skipCollapsed = true
            }
        }

        bottomSheet.findViewById<AutoSetText>(IdResources.dnlh_tv_title)
            .setText(resolveString(R.string.SBUA2398))
        bottomSheet.findViewById<AutoSetText>(IdResources.dnlh_tv_desc)
            .setText(resolveString(R.string.SBUA2399))
        bottomSheet.findViewById<AutoSetText>(IdResources.dnlh_tv_start_label)
            .setText(resolveString(R.string.SBUA1938))
        bottomSheet.findViewById<AutoSetText>(IdResources.dnlh_tv_end_label)
            .setText(resolveString(R.string.SBUA2400))

        // Both rows share TimePickerClickListener; the last argument is 0 for the start row and 1
        // for the end row.
        bottomSheet.findViewById<View>(IdResources.dnlh_rl_start)
            .setOnClickListener(TimePickerClickListener(this, bottomSheet, 0))
        bottomSheet.findViewById<View>(IdResources.dnlh_rl_end)
            .setOnClickListener(TimePickerClickListener(this, bottomSheet, 1))

        bottomSheet.findViewById<AutoSetText>(IdResources.dnlh_btn_save).apply {
            setText(resolveString(R.string.SBUA1919))
            setOnClickListener(NoLockHoursClickListener(this@NoLockHoursSheet, 0))
        }
        bottomSheet.findViewById<AutoSetText>(IdResources.dnlh_btn_off).apply {
            setText(resolveString(R.string.SBUA2401))
            // The off button appears only while the no-lock feature is currently enabled in
            // AppPreference.
            visibility = if (AppPreference.isNoLockHoursEnabled) View.VISIBLE else View.GONE
            setOnClickListener(NoLockHoursClickListener(this@NoLockHoursSheet, 1))
        }

        // Run last so the clamped start and end values show as soon as the sheet opens.
        updateTimeLabels(bottomSheet)
    }
}
