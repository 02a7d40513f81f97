package app.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import com.syvinor.applock.R

/**
 * Clicks of BaseActivity's own overlays and toolbar, picked by kind: 0 hides the vertical
 * only-button overlay, 1 hides the two-button overlay, 2 hides it and opens this app's settings,
 * 3 is the toolbar's back, 4 hides the vertical two-button overlay, 5 toggles the checkbox.
 */
class BaseActivityClickListener(private val activity: BaseActivity, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> activity.findViewById<View>(R.id.aovob_ll)?.visibility = View.GONE
            1 -> activity.hideOverlayButtonTwo()
            2 -> {
                activity.hideOverlayButtonTwo()
                try {
                    activity.startActivity(
                        Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                            .setData(Uri.parse("package:" + activity.applicationContext.packageName))
                    )
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                    activity.startActivity(Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS"))
                }
            }
            3 -> activity.handleBackPressed()
            4 -> activity.findViewById<View>(R.id.aovbt_ll)?.visibility = View.GONE
            5 -> activity.findViewById<View>(R.id.aobtwtc_iv_check)?.let {
                it.visibility = if (it.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
        }
    }
}
