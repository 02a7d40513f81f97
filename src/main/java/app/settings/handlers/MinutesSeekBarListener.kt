/*
 * Writes user-moved seek bar positions into the relock sheet's delay and redraws its labels.
 */
package app.settings.handlers

import android.view.View
import android.widget.SeekBar
import com.syvinor.applock.business.setting.RelockDelaySheet

class MinutesSeekBarListener(
    val settings: RelockDelaySheet,
    val view: View
) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (!fromUser) return
        // A progress of 0 becomes 1 minute, and anything past 180 stops at 180.
        val m = progress.coerceIn(1, 180)
        settings.delayMinutes = m
        settings.updateDelayLabels(view)
    }
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }
}
