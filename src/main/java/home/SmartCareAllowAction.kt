package home

import android.content.SharedPreferences
import app.nudge.NudgeSettings
import com.syvinor.applock.business.main.ui.MainActivity

/**
 * Kind 0 answers "allow" on the SmartCare dialog: every SmartCare option is turned on, the prompt
 * is marked as handled and the notification permission is asked for.
 */
class SmartCareAllowAction(
    private val activity: MainActivity,
    private val prefs: SharedPreferences,
    private val kind: Int
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                NudgeSettings(activity).enableAll()
                prefs.edit().putBoolean("smart_care_shown", true).apply()
                activity.requestNotificationPermission()
            }
        }
    }
}
