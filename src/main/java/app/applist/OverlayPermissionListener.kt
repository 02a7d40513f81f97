package app.applist

import android.app.Activity
import app.monitor.ActivityReturnWatcher
import app.monitor.PermissionGrantListener

/** Brings the host back from the overlay settings screen once the permission is granted. */
class OverlayPermissionListener(private val activity: Activity) : PermissionGrantListener {
    override fun onGrantUsagePermission() {
    }

    override fun onGrantOverlayPermission() {
        ActivityReturnWatcher.bringHostToFront(activity)
    }
}
