/*
 * Routes a switch's checked state to one of four settings by the mode fixed at construction: modes
 * 0 to 2 each pick one setting, and every other mode sets the wrong-entry alarm.
 */
package app.settings.handlers

import android.widget.CompoundButton
import androidbase.analytics.EventNames
import app.applist2.PackageInstallerGuard
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsLogger
import com.syvinor.applock.appbase.storage.AppPreference

class SettingCheckListener(
    val mode: Int
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (mode) {
            0 -> {
                AppPreference.setJunkNotification(isChecked)
            }
            1 -> {
                // The switch means "hide pattern", so the stored visibility is the inverse.
                AppPreference.setPatternVisible(!isChecked)
                // Only the pattern branch logs analytics, with a hidden or visible event that
                // matches the new switch state.
                if (isChecked) {
                    AnalyticsLogger.logEvent(
                        AnalyticsEvent(
                            EventNames.v2_setting_pattern_hidden.name
                        )
                    )
                } else {
                    AnalyticsLogger.logEvent(
                        AnalyticsEvent(
                            EventNames.v2_setting_pattern_visible.name
                        )
                    )
                }
            }
            2 -> {
                // The installer guard setting is stored through PackageInstallerGuard rather than
                // AppPreference.
                PackageInstallerGuard.setPkgInstaller(isChecked)
            }
            else -> {
                AppPreference.setWrongEntryAlarmEnabled(isChecked)
            }
        }
    }
}
