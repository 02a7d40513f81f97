/*
 * Turns system broadcasts into app-lock actions. Closing the home, recents or gesture system
 * dialog notifies ForegroundLockMonitor. Screen off and screen on both empty the stored unlocked
 * list and then reset monitor state. A custom action refreshes the foreground notification when
 * the extra named after PhoneManagerNotifier is set and that notification is turned on.
 */
package app.jalnobex

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.syvinor.applock.appbase.application.App
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.business.locker.ForegroundLockMonitor
import notification.PhoneManagerNotifier

class LockBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        if (intent == null) return
        // orEmpty makes a null action fall through the when without matching any branch.
        val action = intent.action.orEmpty()
        when (action) {
            Intent.ACTION_CLOSE_SYSTEM_DIALOGS -> {
                val reason = intent.getStringExtra("reason").orEmpty()
                // Only these three reasons reach the monitor; any other reason, or a missing one,
                // is ignored.
                when (reason) {
                    "homekey", "recentapps", "fs_gesture" -> {
                        ForegroundLockMonitor.onHomeOrRecentsSystemDialog()

                    }
                }
            }

            Intent.ACTION_SCREEN_OFF -> {
                // Storing an empty list means apps unlocked before the screen turned off have to
                // be unlocked again.
                AppPreference.setUnLockedList(ArrayList())
                ForegroundLockMonitor.onScreenOff()
                ForegroundLockMonitor.closePopup()
            }

            Intent.ACTION_SCREEN_ON -> {
                AppPreference.setUnLockedList(ArrayList())
                ForegroundLockMonitor.clearAppPackageNameCurrent()
                ForegroundLockMonitor.onScreenOn()
            }

            "LOCK_CONNECT_REGIST_ULTRA_APP_LOCK" -> {
                try {
                    // The extra's key is the notifier's canonical class name, and a missing extra
                    // reads as false.
                    if (intent.getBooleanExtra(PhoneManagerNotifier::class.java.canonicalName, false) && AppPreference.isShowForegroundNotification())
                        PhoneManagerNotifier.notificationUpdate(App.getInstance(), false)
                } catch (e: Exception) {
                    // Any failure here is printed and swallowed, so this branch cannot crash the
                    // receiver.
                    e.printStackTrace()
                }
            }
        }
    }

    companion object
}
