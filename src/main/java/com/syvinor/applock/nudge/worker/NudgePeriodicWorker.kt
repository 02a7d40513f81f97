package com.syvinor.applock.nudge.worker

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.config.RemoteConfigReader
import app.nudge.QaBypassControl.INSTANCE as QaBypassControl
import com.syvinor.applock.appbase.application.App
import com.syvinor.applock.nudge.CleanCarePushScheduler
import com.syvinor.applock.nudge.NudgeItem.MonthlyReport
import com.syvinor.applock.nudge.NudgeController
import com.syvinor.applock.nudge.NudgeHistory
import com.syvinor.applock.nudge.NudgePolicy
import java.util.concurrent.TimeUnit

/**
 * WorkManager periodic worker — runs every 24h (flex 30min). On each fire:
 *
 *  1. Update user segment via [NudgePolicy.updateUserSegment]
 *  2. If cleancare_only input flag set → run CleanCare scheduler and return
 *  3. Otherwise: run monthly nudge if eligible (≥30 days since last shown OR QA mode)
 *  4. Always run CleanCare scheduler at the end
 *
 * Use [runOnceForQa] to enqueue a single CleanCare-only run for QA testing:
 *
 * ```kotlin
 * NudgePeriodicWorker.runOnceForQa(context)
 * ```
 *
 * Inputs (worker data keys):
 *  - [KEY_CLEANCARE_ONLY]: if true, only CleanCare runs (no monthly nudge check)
 */
class NudgePeriodicWorker(
    val context: Context,
    params: WorkerParameters,
) : Worker(context, params) {

    /**
     * Every path returns success, so WorkManager never schedules a retry or backoff for this work.
     * The segment refresh below runs before the flag check, so it also happens on CleanCare-only
     * runs.
     */
    override fun doWork(): Result {
        val history = NudgeHistory(context)
        val policy = NudgePolicy(RemoteConfigReader, history, context)

        // Refresh segment every run
        policy.updateUserSegment()

        // 1. Check cleancare_only flag
        val cleancareOnly = inputData.getBoolean(KEY_CLEANCARE_ONLY, false)
        // A CleanCare-only run skips the monthly nudge entirely, including the 30-day gate and the
        // history update.
        if (cleancareOnly) {
            CleanCarePushScheduler.maybeShowNext(context)
            return Result.success()
        }

        // 2. Monthly nudge: at most once every 30 days unless QA mode is on
        val nudge = MonthlyReport
        val daysSinceLast = history.daysSinceLastShown(nudge)
        val qaMode = QaBypassControl.isQaModeEnabled()
        // QA mode only lifts the 30-day gap. shouldShow and isAllowedHour still have to pass, so a
        // QA run outside the allowed hours shows nothing.
        val nudgeAllowed = qaMode || daysSinceLast >= 30
        if (nudgeAllowed && policy.shouldShow(nudge) && policy.isAllowedHour()) {
            NudgeController.showPushNotification(context, nudge)
            // The time is recorded only after a nudge is actually shown. A fire blocked by the
            // hour check leaves the 30-day clock untouched, so the next daily fire tries again.
            history.saveShown(nudge)
        }

        // 3. Always run CleanCare at the end
        CleanCarePushScheduler.maybeShowNext(context)
        return Result.success()
    }

    companion object {
        private const val WORK_UNIQUE_NAME = "NudgePeriodicWorker"
        private const val KEY_CLEANCARE_ONLY = "cleancare_only"

        /**
         * Enqueue the periodic worker. [ExistingPeriodicWorkPolicy.KEEP] skips replacement if
         * already scheduled.
         */
        fun enqueueSelf() {
            val context = App.getInstance().applicationContext
            val request = PeriodicWorkRequestBuilder<NudgePeriodicWorker>(
                repeatInterval = 24,
                repeatIntervalTimeUnit = TimeUnit.HOURS,
                flexTimeInterval = 30,
                flexTimeIntervalUnit = TimeUnit.MINUTES,
            ).build()
            // With KEEP, calling this repeatedly never restarts the 24h cycle. Changing the
            // interval or flex here does not affect work already scheduled under this name.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                WORK_UNIQUE_NAME,
                ExistingPeriodicWorkPolicy.KEEP,
                request,
            )
        }

        /**
         * QA convenience — enqueues a one-shot run with the cleancare_only flag forced on.
         */
        fun runOnceForQa(context: Context) {
            // This is plain enqueue, not unique work, so each call queues a separate run.
            val request = OneTimeWorkRequestBuilder<NudgePeriodicWorker>()
                .setInputData(
                    workDataOf(KEY_CLEANCARE_ONLY to true),
                )
                .build()
            WorkManager.getInstance(context.applicationContext).enqueue(request)
        }
    }
}
