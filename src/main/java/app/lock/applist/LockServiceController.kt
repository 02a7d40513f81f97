/*
 * Starts LockerService from the application context, either as a plain service or as a foreground
 * service depending on the API level. restartService starts it with the STOP_LOCKER_SERIVCE extra
 * only when SystemUtils reports it is not running, then calls startForeground either way.
 * startServiceLanguage sends a start intent carrying an extra keyed by ServiceNotifier's canonical
 * name. Of the string constants, only STOP_LOCKER_SERIVCE is used here.
 */
package app.lock.applist

import android.content.Intent
import android.os.Build
import app.notification.ServiceNotifier
import com.syvinor.applock.appbase.storage.AppPreference as AppPreferences
import app.util.device.SystemUtils
import com.syvinor.applock.appbase.application.App
import com.syvinor.applock.business.locker.LockerService

object  LockServiceController {
    /**
     * Extra key whose boolean value comes from AppPreferences.isLockServiceOld.
     */
    const val STOP_LOCKER_SERIVCE = "STOP_LOCKER_SERIVCE"
    const val LOCK_ACTIVITY_REGIST = "LOCK_ACTIVITY_REGIST_ULTRA_APP_LOCK"
    const val LOCK_ACTIVITY_CLOSE = "LOCK_ACTIVITY_CLOSE_ULTRA_APP_LOCK"
    const val LOCK_CONNECT_REGIST = "LOCK_CONNECT_REGIST_ULTRA_APP_LOCK"

    fun restartService(){
        if (!SystemUtils.isLockServiceRunningCheck()) {
            try {
                App.getInstance().startService(
                    Intent(
                        App.getInstance(),
                        LockerService::class.java
                    ).putExtra(STOP_LOCKER_SERIVCE, AppPreferences.isLockServiceOld())
                )
            }catch (e:IllegalStateException){
                // From Android 8, startService throws IllegalStateException when background starts
                // are not allowed; the error is only logged, and startForeground below still runs.
                e.printStackTrace()
            }
        }
        startForeground()

    }


    /**
     * LockerService 에게 FrontService로 적용하라고 한다.
     */
    fun startForeground(){
        // From API 26 a service started from the background needs startForegroundService, and the
        // service must then call startForeground itself within a short time.
        if(Build.VERSION_CODES.O<=Build.VERSION.SDK_INT) {
            if(AppPreferences.isShowForegroundNotification()) {
                App.getInstance().startForegroundService(
                    Intent(
                        App.getInstance(),
                        LockerService::class.java
                    )
                )
            }else{
                App.getInstance().startForegroundService(
                    Intent(App.getInstance(),
                        LockerService::class.java)
                )
            }
        }else{
            App.getInstance().startService(Intent(App.getInstance(),
                LockerService::class.java))
        }

    }

    /**
     * Calling startService on a running service delivers this intent to its onStartCommand, and
     * the extra marks the call as a language change.
     */
    fun startServiceLanguage() {
        App.getInstance().startService(
            Intent(
                App.getInstance(),
                LockerService::class.java
            ).putExtra(
                ServiceNotifier::class.java.canonicalName,
                "NOTI_UPDATE_BY_LANGUAGE_CHANGE"
            )
        )
    }


}
