/*
 * Resets lock state on screen broadcasts: screen off or on empties the stored unlocked-app list,
 * then either closes the lock popup or clears the popup manager's current package. A custom action
 * refreshes the foreground service notification when its flag is set and the preference allows it.
 */
package app.intruder.camera

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.notification.ServiceNotifier
import com.syvinor.applock.appbase.storage.AppPreference as AppPreferences
import com.syvinor.applock.appbase.application.App
import java.util.ArrayList

class ScreenStateReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null) return
        when (intent.action ?: "") {
            Intent.ACTION_SCREEN_OFF -> {
                AppPreferences.setUnLockedList(ArrayList())
                LockPopupManager.closePopup()
            }

            Intent.ACTION_SCREEN_ON -> {
                AppPreferences.setUnLockedList(ArrayList())
                LockPopupManager.clearAppPackageNameCurrent()
            }

            "LOCK_CONNECT_REGIST_ULTRA_APP_LOCK" -> try {
                // The extra's key is the notifier class's canonical name, and a missing extra
                // reads as false, so the notification is then left unchanged.
                if (intent.getBooleanExtra(ServiceNotifier::class.java!!.getCanonicalName(), false)) {
                    if (AppPreferences.isShowForegroundNotification) {
                        ServiceNotifier.notificationUpdate(App.getInstance(), false)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object
}
