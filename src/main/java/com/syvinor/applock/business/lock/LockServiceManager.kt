package com.syvinor.applock.business.lock

import android.content.Intent
import android.os.Build
import android.provider.Settings
import com.syvinor.applock.appbase.application.App
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.business.locker.LockerService
import androidx.core.content.ContextCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.image2.LauncherUtils
import notification.PhoneManagerNotifier
import power.DevicePowerState
import app.protection.ProtectionNotifier

object LockServiceManager {
    const val LOCK_ACTIVITY_CLOSE: String = "LOCK_ACTIVITY_CLOSE_ULTRA_APP_LOCK"

    const val LOCK_ACTIVITY_REGIST: String = "LOCK_ACTIVITY_REGIST_ULTRA_APP_LOCK"

    const val LOCK_CONNECT_REGIST: String = "LOCK_CONNECT_REGIST_ULTRA_APP_LOCK"

    // Extra key passed when the lock service is stopped.
    const val STOP_LOCKER_SERIVCE: String = "STOP_LOCKER_SERIVCE"

    /**
     * Handles a failed foreground-service start.
     *
     * On Android 12+ a denial (ForegroundServiceStartNotAllowedException) is passed to
     * [ProtectionNotifier.onFgsDenied]; otherwise a retry run of [HelperWorker] is
     * scheduled. An [IllegalStateException] is additionally recorded as a non-fatal
     * report, at most once per 24 hours.
     */
    fun onForegroundStartDenied(e: Exception) {
        e.printStackTrace()
        // A retry run calls startForeground again. Repeated failures therefore keep re-replacing a
        // single pending retry.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && e is android.app.ForegroundServiceStartNotAllowedException) {
            ProtectionNotifier.onFgsDenied(App.getInstance())
        } else {
            HelperWorker.enqueueRetryOnce()
        }

        // Only IllegalStateException is reported. Other exceptions take just the notify or retry
        // path above.
        val illegalState = e as? IllegalStateException
        if (illegalState != null) {
            val nowMs = System.currentTimeMillis()
            // At most one report per 24 hours.
            if (nowMs - AppPreference.fgsFailRecordLastMs >= 86400000L) {
                // Stamped before the report is built, so a failure while reporting still
                // suppresses reports for the next 24 hours.
                AppPreference.fgsFailRecordLastMs = nowMs
                // The power snapshot is optional; a failure only leaves its keys out.
                val sSnapshot = runCatching { DevicePowerState.snapshot(App.getInstance()) }.getOrNull()
                val crashlytics = FirebaseCrashlytics.getInstance()
                crashlytics.setCustomKey("fgs_start_failed", true)
                crashlytics.setCustomKey("lock_service_running", false)
                crashlytics.setCustomKey("fgs_overlay_granted", Settings.canDrawOverlays(App.getInstance()))
                if (sSnapshot != null) {
                    crashlytics.setCustomKey("fgs_standby_bucket", sSnapshot.appStandbyBucket)
                    crashlytics.setCustomKey("fgs_bg_restricted", sSnapshot.isBackgroundRestricted)
                    crashlytics.setCustomKey("fgs_ignore_batt_opt", sSnapshot.isIgnoringBatteryOptimizations)
                }
                crashlytics.recordException(illegalState)
            }
        }
    }

    /**
     * Stops the lock service if it is running, then starts it again in the foreground.
     */
    fun restartService() {
        // Stop happens only while running. A failed stop is printed and the start below still
        // runs.
        if (LauncherUtils.isLockServiceRunningCheck()) {
            try {
                App.getInstance().stopService(
                    Intent(App.getInstance(), LockerService::class.java)
                        .putExtra(STOP_LOCKER_SERIVCE, AppPreference.isLockServiceOld())
                )
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
        startForeground()
    }

    /**
     * Starts the lock service in the foreground unless it is already running.
     */
    fun startForeground() {
        // An already running service is left as it is, so repeated calls do not start it twice.
        if (LauncherUtils.isLockServiceRunningCheck()) {
            return
        }
        try {
            ContextCompat.startForegroundService(
                App.getInstance(), Intent(
                    App.getInstance(), LockerService::class.java
                )
            )
        } catch (e: IllegalStateException) {
            onForegroundStartDenied(e)
        }
    }

    /**
     * Asks the lock service to update its notification after a language change.
     */
    fun startServiceLanguage() {
        // The extra key is the notifier's canonical class name. Its value marks the update as
        // triggered by a language change.
        App.getInstance()
            .startService(
                Intent(
                    App.getInstance(), LockerService::class.java
                ).putExtra(
                    PhoneManagerNotifier::class.java.getCanonicalName(), "NOTI_UPDATE_BY_LANGUAGE_CHANGE"
                )
            )
    }
}
