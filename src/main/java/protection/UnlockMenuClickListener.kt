package protection

import android.content.Intent
import android.view.View
import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.business.lock.LockScreenUnlockActivity
import com.syvinor.applock.business.recovery.ForgotPasswordActivity

/** The app bar's more button on the unlock screen: shows or hides its menu, whose rows act here. */
class UnlockMenuClickListener(
    private val activity: LockScreenUnlockActivity,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val menu = activity.appBarMenuLayout ?: return
        menu.visibility = if (menu.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        activity.appBarMenuList?.setOnItemClickListener { _, _, position, _ ->
            menu.visibility = View.GONE
            when (activity.menuItems[position]) {
                SRMapper.instance.getStringValue(activity, R.string.SBUA0174) -> activity.startActivity(
                    Intent(activity, ForgotPasswordActivity::class.java)
                        .putExtra("isFrom", "LockScreenUnlockActivity")
                        .putExtra("useFingerPrint", activity.biometricAvailable)
                )
                SRMapper.instance.getStringValue(activity, R.string.SBUA0173) -> activity.securityListener.onChangeSecurityMode()
                else -> {
                    AppPreference.isPatternVisible = !AppPreference.isPatternVisible
                    activity.getSecurityScreenView()
                }
            }
        }
    }
}
