package listener

import android.widget.CompoundButton
import com.syvinor.applock.appbase.storage.SP
import com.syvinor.applock.business.setting.SettingActivity

/**
 * Checked-change adapter chosen by [kind]: 2 hands the new state to a `(Any?) -> Any?` handler, 3
 * stores the recent-apps lock switch of [SettingActivity] unless the screen is syncing it.
 */
class SwitchListenerAdapter(private val target: Any, private val kind: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (kind) {
            2 -> {
                @Suppress("UNCHECKED_CAST")
                (target as (Any?) -> Any?).invoke(isChecked)
            }
            3 -> {
                val activity = target as SettingActivity
                if (!activity.recentAppsSwitchSyncing) SP.instance.setLockRecentApps(activity, isChecked)
            }
        }
    }
}
