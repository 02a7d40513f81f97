package toggles

import android.Manifest
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.widget.CompoundButton
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.business.intruder.IntruderSettingActivity

/**
 * Checked-change handler chosen by [kind]. 4 is the intruder alert-notification switch: the choice
 * is stored, and turning it on while the system blocks notifications asks for them (request 4102)
 * or opens the app's notification settings.
 */
class CheckedChangeDispatcher(private val target: Any, private val kind: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (kind) {
            4 -> {
                val activity = target as IntruderSettingActivity
                AppPreference.isIntruderAlertNotificationEnabled = isChecked
                if (!isChecked || NotificationManagerCompat.from(activity).areNotificationsEnabled()) return
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.POST_NOTIFICATIONS), 4102)
                } else {
                    runCatching {
                        activity.startActivity(
                            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                                .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
                        )
                    }
                }
            }
        }
    }
}
