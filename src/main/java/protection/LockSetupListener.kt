package protection

import android.graphics.Color
import android.view.View
import app.biometric.SecurityListener as SecurityViewListener
import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.SP
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.appbase.view.AutoSetText
import com.syvinor.applock.business.lock.LockScreenSettingActivity
import com.syvinor.applock.business.lock.LockTypeOption

/**
 * Drives the two-step lock setup: the first accepted entry moves to the confirm step, and the
 * confirmed entry is stored with the chosen lock type before the screen closes.
 */
class LockSetupListener(private val activity: LockScreenSettingActivity) : SecurityViewListener {

    override fun onSucessUnLock() {
        activity.updateTitles(2)
        activity.updateStepIndicator(2)
        // From the confirm step the user may start over.
        activity.findViewById<View>(R.id.fl_reset_area)?.visibility = View.VISIBLE
    }

    override fun onSecurityInfo(lockType: Int, password: String) {
        SP.instance.setLockscreen_lockPassword(activity, password)
        activity.lockType.save(activity)
        activity.finishLockSetting(true)
    }

    override fun onWrongPassword() {
        val subtitle = activity.findViewById<AutoSetText>(R.id.tv_subtitle) ?: return
        SRMapper.instance.set(
            subtitle,
            when {
                activity.lockType.isPattern -> R.string.SBUA0024
                activity.lockType == LockTypeOption.Password -> R.string.SBUA2439
                else -> R.string.SBUA0031
            }
        )
        subtitle.setTextColor(Color.parseColor("#f9364d"))
    }

    override fun onChangeSecurityMode() {
    }
}
