package app.settings.handlers

import android.content.SharedPreferences
import android.widget.CompoundButton
import com.syvinor.applock.business.setting.SettingActivity
import com.syvinor.applock.feature.bratelin.BrateLinAdapter
import app.bratelin.model.ShrinkCandidate

/**
 * Modes 0 and 1 need a SettingActivity target with a SharedPreferences value. Any other mode needs
 * a BrateLinAdapter with a ShrinkCandidate.
 */
class SettingCheckedListener(
    val target: Any,
    val value: Any,
    val mode: Int
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (mode) {
            0 -> {
                val target = target as SettingActivity
                val value = value as SharedPreferences
                // Ignore changes made while the activity syncs the switches itself.
                if (!target.nudgeSwitchSyncing) {
                    // commit writes synchronously before returning.
                    value.edit().putBoolean("nudge_push_enabled", isChecked).commit()
                }
            }
            1 -> {
                val target = target as SettingActivity
                val value = value as SharedPreferences
                if (!target.nudgeSwitchSyncing) {
                    value.edit().putBoolean("nudge_home_modal_enabled", isChecked).commit()
                }
            }
            else -> {
                val target = target as BrateLinAdapter
                val value = value as ShrinkCandidate
                // isChecked is not passed on; onToggle receives only the candidate.
                target.onToggle.invoke(value)
            }
        }
    }
}
