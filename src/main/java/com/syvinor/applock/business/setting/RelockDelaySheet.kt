/*
 * Bottom sheet for choosing how many minutes pass before an unlocked app locks again. delayMinutes
 * is read from AppPreference once, at construction, and is the sheet's shared state. The seek bar
 * starts at that value, and MinutesSeekBarListener receives the sheet and its root view.
 * updateDelayLabels renders the value and, from one hour up, an hours-and-minutes line. The save
 * button's click goes to a ClickDispatcher holding the sheet and code 14.
 */
package com.syvinor.applock.business.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar
import androidx.fragment.app.FragmentActivity
import app.callback.ActionCallback
import app.dispatch2.ClickDispatcher
import app.dispatch2.DispatchFunction0
import app.settings.handlers.MinutesSeekBarListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.syvinor.applock.R
import com.syvinor.applock.R.id as IdResources
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.appbase.view.AutoSetText

/**
 * Re-lock delay slider. A stored delay outside 1–180 minutes falls back to 30.
 */
class RelockDelaySheet(
    val host: FragmentActivity,
    val onSavedCallback: ActionCallback,
) : BottomSheetDialog(host, R.style.AppBlockBottomSheetTheme) {

    /**
     * takeIf yields null for values outside 1..180, and the elvis operator falls back to 30: a
     * stored 0 or 200 gives 30, while 45 stays 45.
     */
    var delayMinutes: Int = AppPreference.reLockDelayMinutes.takeIf { it in 1..180 }
        ?: DEFAULT_DELAY_MINUTES

    companion object {

        private const val DEFAULT_DELAY_MINUTES = 30

        fun show(
            activity: FragmentActivity,
            onSaved: ActionCallback = DispatchFunction0(27),
        ) {
            RelockDelaySheet(activity, onSaved).show()
        }
    }

    /**
     * Replaces every "_value_" placeholder in the minutes template with the number.
     */
    fun formatDelayText(minutes: Int): String =
        SRMapper.instance.getStringValue(host, R.string.SBUA2123).replace("_value_", minutes.toString())

    /**
     * Always sets the minutes text. Below 60 the conversion line is hidden; otherwise the delay is
     * split into hours and remaining minutes. For 135 minutes: 2 hours and 15 minutes, joined with
     * a space. For 120 minutes the remainder is 0, so only the hours text is used. The result then
     * fills the "_value_" slot of the conversion template.
     */
    fun updateDelayLabels(bottomSheet: View) {
        val selectedValue = bottomSheet.findViewById<AutoSetText>(IdResources.drds_tv_value)
        selectedValue.text = formatDelayText(delayMinutes)
        val convertTxt = bottomSheet.findViewById<AutoSetText>(IdResources.drds_tv_convert)
        if (delayMinutes >= 60) {
            convertTxt.visibility = View.VISIBLE
            val convertTemplate = SRMapper.instance.getStringValue(host, R.string.SBUA2118)
            val convertValue = if (delayMinutes < 60) {
                formatDelayText(delayMinutes)
            } else {
                val hours = delayMinutes / 60
                val remainMinutes = delayMinutes % 60
                var hoursValue = SRMapper.instance.getStringValue(host, R.string.SBUA2124).replace("_value_", hours.toString())
                if (remainMinutes != 0) {
                    hoursValue += " " + formatDelayText(remainMinutes)
                }
                hoursValue
            }
            convertTxt.text = convertTemplate.replace("_value_", convertValue)
        } else {
            convertTxt.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the soft keyboard hidden, since the sheet has no text input.
        window?.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

        val bottomSheet = LayoutInflater.from(context).inflate(
            R.layout.dialog_relock_delay_slider,
            null
        )
        setContentView(bottomSheet)

        // This lookup must come after setContentView, which creates Material's design_bottom_sheet
        // container; the sheet then opens fully and skips the collapsed state when dragged.
        findViewById<View?>(com.google.android.material.R.id.design_bottom_sheet)?.let {
            BottomSheetBehavior.from(it).apply {
                state = BottomSheetBehavior.STATE_EXPANDED
                skipCollapsed = true
            }
        }

        bottomSheet.findViewById<AutoSetText>(IdResources.drds_tv_title).text =
            SRMapper.instance.getStringValue(host, R.string.SBUA2117)
        bottomSheet.findViewById<AutoSetText>(IdResources.drds_tv_desc).text =
            SRMapper.instance.getStringValue(host, R.string.SBUA2095)
        bottomSheet.findViewById<AutoSetText>(IdResources.drds_btn_save).apply {
            text = SRMapper.instance.getStringValue(host, R.string.SBUA1919)
            setOnClickListener(ClickDispatcher(this@RelockDelaySheet, 14))
        }

        val seekBar = bottomSheet.findViewById<SeekBar>(IdResources.drds_seekbar)
        // Progress is set before the listener is attached, so this initial value does not reach
        // MinutesSeekBarListener through onProgressChanged.
        seekBar.progress = delayMinutes
        // Draws the labels for the starting value directly, because no listener has run yet.
        updateDelayLabels(bottomSheet)

        seekBar.setOnSeekBarChangeListener(MinutesSeekBarListener(this, bottomSheet))
    }
}
