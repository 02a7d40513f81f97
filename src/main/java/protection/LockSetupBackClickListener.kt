package protection

import android.view.View
import com.syvinor.applock.business.lock.LockScreenSettingActivity

/** The back button of the lock setup screen: leaves setup without a lock. */
class LockSetupBackClickListener(private val activity: LockScreenSettingActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finishLockSetting(false)
    }
}
