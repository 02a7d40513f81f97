/*
 * Stores a picked minute value as the no-lock window's start (mode 0) or end (any other mode) on
 * the sheet, then redraws its time labels.
 */
package app.settings.handlers

import android.view.View
import com.syvinor.applock.business.setting.NoLockHoursSheet

class SettingValueAction(
    val settings: NoLockHoursSheet,
    val view: View,
    val mode: Int
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val minute = p1 as Int
        when (mode) {
            0 -> {
                settings.startMinute = minute
                settings.updateTimeLabels(view)
            }
            else -> {
                settings.endMinute = minute
                settings.updateTimeLabels(view)
            }
        }
        return Unit
    }
}
