package app.applist

import android.app.Activity
import android.database.ContentObserver
import android.os.Handler
import app.monitor.ActivityReturnWatcher

/**
 * Watches the enabled-listeners setting while the user is in the listener settings screen and
 * brings the host back once this app's listener is on.
 */
class NotificationListenerObserver(
    private val activity: Activity,
    handler: Handler,
) : ContentObserver(handler) {
    override fun onChange(selfChange: Boolean) {
        if (OemPermissionGuide.hasNotificationListener()) {
            ActivityReturnWatcher.bringHostToFront(activity)
        }
    }
}
