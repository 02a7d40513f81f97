package protection

import android.app.AlertDialog
import android.view.View
import com.syvinor.applock.business.lock.LockScreenSettingActivity
import com.syvinor.applock.business.lock.LockTypeOption

/**
 * Clicks of the lock setup screen: kind 0 is the lock type picker, kind 1 starts the entry over.
 */
class LockSetupClickListener(
    private val activity: LockScreenSettingActivity,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val options = LockTypeOption.entries
                val labels = options.map { activity.getString(it.labelRes) }.toTypedArray()
                AlertDialog.Builder(activity)
                    .setSingleChoiceItems(labels, options.indexOf(activity.lockType)) { dialog, which ->
                        dialog.dismiss()
                        // Choosing a type restarts the entry with a view for that type.
                        activity.lockType = options[which]
                        activity.showLockScreenView()
                    }
                    .show()
            }
            else -> activity.showLockScreenView()
        }
    }
}
