package com.syvinor.applock.business.lock

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.syvinor.applock.appbase.application.App
import com.syvinor.applock.appbase.storage.AppPreference
import java.util.concurrent.TimeUnit
import notification.PhoneManagerNotifier
import app.protection.ProtectionGapMonitor
import app.protection.ProtectionNotifier

/**
 * Worker that restarts the lock service and refreshes the protection state.
 */
class HelperWorker(val context: Context, params: WorkerParameters) : Worker(context, params) {
    /**
     * Ensures the foreground service is running, checks permission health, evaluates the
     * protection state and, if enabled, refreshes the foreground notification.
     */
    override fun doWork(): Result {
        // This returns early when the service is already running. A failed start is handled
        // inside, which may schedule enqueueRetryOnce.
        LockServiceManager.startForeground()
        ProtectionNotifier.checkPermissionHealth(context)
        // Reaching this point shows that the worker chain is alive.
        ProtectionGapMonitor.markAlive()
        ProtectionGapMonitor.evaluateAndNotifyAsync(context)
        // Only when the user keeps the foreground notification enabled.
        if (AppPreference.isShowForegroundNotification()) {
            PhoneManagerNotifier.notificationUpdate(context, true)
        }
        // Always succeeds. Retries come from enqueueRetryOnce, never from Result.retry().
        return Result.success()
    }

    companion object {
        /** Schedules a single run ~2 minutes from now, replacing a pending one. */
        fun enqueueAfterUpdate() {
            val request: OneTimeWorkRequest = OneTimeWorkRequest.Builder(HelperWorker::class.java)
                .setInitialDelay(2L, TimeUnit.MINUTES)
                .build()
            // REPLACE restarts the 2-minute delay on every call. The unique name differs from the
            // retry and periodic names, so none of them cancels another.
            WorkManager.getInstance(App.getInstance()).enqueueUniqueWork(
                "com.syvinor.applock.business.lock.helper_workerenqueueAfterUpdate",
                ExistingWorkPolicy.REPLACE, request
            )
        }

        /** Schedules a single retry run ~5 minutes from now, replacing a pending one. */
        fun enqueueRetryOnce() {
            val request: OneTimeWorkRequest = OneTimeWorkRequest.Builder(HelperWorker::class.java)
                .setInitialDelay(5L, TimeUnit.MINUTES)
                .build()
            WorkManager.getInstance(App.getInstance()).enqueueUniqueWork(
                "com.syvinor.applock.business.lock.helper_workerenqueueRetryOnce",
                ExistingWorkPolicy.REPLACE, request
            )
        }

        /**
         * Registers the recurring self-check every 15 minutes with a 5-minute flex
         * window, keeping an already existing schedule.
         */
        fun enqueueSelf() {
            // 15 minutes is WorkManager's minimum periodic interval. The 5-minute flex lets each
            // run fall between minute 10 and minute 15 of its period.
            val request: PeriodicWorkRequest = PeriodicWorkRequest.Builder(
                HelperWorker::class.java,
                15L, TimeUnit.MINUTES, 5L, TimeUnit.MINUTES
            ).build()
            // KEEP means repeated calls do not reset an existing schedule.
            WorkManager.getInstance(App.getInstance().getApplicationContext()).enqueueUniquePeriodicWork(
                "com.syvinor.applock.business.lock.helper_worker",
                ExistingPeriodicWorkPolicy.KEEP, request
            )
        }
    }
}
