package app.home

import android.content.Intent
import app.monitor.PermissionGrantListener
import com.syvinor.applock.business.main.ui.MainActivity

/**
 * Brings the home screen back from the settings screen once usage access or the overlay
 * permission is granted there.
 */
class PermissionMonitorCallback(private val activity: MainActivity) : PermissionGrantListener {

    override fun onGrantUsagePermission() = returnToHome()

    override fun onGrantOverlayPermission() = returnToHome()

    private fun returnToHome() {
        activity.startActivity(
            Intent(activity, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        )
    }
}
