package app.intruder

import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.view.View
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.business.intruder.IntruderListActivity
import com.syvinor.applock.business.intruder.IntruderSettingActivity

/**
 * Clicks of the intruder settings, by [kind]: 0 flips the alert-notification switch, 1 opens the
 * alarm-tone picker (request 4101), 2 goes back, 3 opens the intruder list.
 */
class IntruderSettingClickListener(private val activity: IntruderSettingActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> activity.notifySwitch?.toggle()
            1 -> {
                val current = AppPreference.wrongEntryAlarmSoundUri
                val intent = Intent(RingtoneManager.ACTION_RINGTONE_PICKER)
                    .putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALARM)
                    .putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false)
                    .putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true)
                    .putExtra(
                        RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
                        if (current.isEmpty()) RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM) else Uri.parse(current)
                    )
                runCatching { activity.startActivityForResult(intent, 4101) }
            }
            2 -> activity.finish()
            3 -> activity.startActivity(
                Intent(activity, IntruderListActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            )
        }
    }
}
