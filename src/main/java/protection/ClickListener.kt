package protection

import android.view.View
import com.syvinor.applock.business.lock.LockScreenUnlockActivity

/** The app bar's more button on the unlock screen: shows or hides its menu. */
class ClickListener(
    private val activity: LockScreenUnlockActivity,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val menu = activity.appBarMenuLayout ?: return
        menu.visibility = if (menu.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }
}
