package app.applist

import android.app.Activity
import app.monitor.ActivityReturnWatcher
import app.monitor.PermissionGrantListener

/** Brings the host back from the usage-access settings screen once access is granted. */
class UsagePermissionListener(private val activity: Activity) : PermissionGrantListener {
    override fun onGrantUsagePermission() {
        ActivityReturnWatcher.bringHostToFront(activity)
    }

    override fun onGrantOverlayPermission() {
    }
}
