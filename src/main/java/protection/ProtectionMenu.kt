package protection

import android.content.Context
import com.syvinor.applock.R
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.business.lock.ConstLockScreen

object ProtectionMenu {

    /**
     * Menu labels of the unlock screen: with fingerprint only "unlock another way"; otherwise
     * "forgot password", plus the pattern show/hide entry for a pattern lock.
     */
    @JvmStatic
    fun getUnlockActivityMenuArrayList(context: Context, lockType: Int, biometricAvailable: Boolean): ArrayList<String> {
        val items = ArrayList<String>()
        if (biometricAvailable) {
            items.add(SRMapper.instance.getStringValue(context, R.string.SBUA0173))
            return items
        }
        items.add(SRMapper.instance.getStringValue(context, R.string.SBUA0174))
        if (lockType == ConstLockScreen.LOCK_TYPE.pattern.NUM) {
            items.add(SRMapper.instance.getStringValue(context, R.string.SBUA0036))
        }
        return items
    }
}
