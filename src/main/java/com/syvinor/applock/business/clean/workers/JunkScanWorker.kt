/*
 * Schedules JunkScanWorker with WorkManager as unique periodic work and calls
 * JunkScanner.startWorker each time it runs. enqueueSelf can be called repeatedly: with the KEEP
 * policy, an existing schedule under WORK_NAME is left unchanged instead of replaced.
 */
package com.syvinor.applock.business.clean.workers

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.syvinor.applock.appbase.application.App
import java.util.concurrent.TimeUnit
import app.junk.JunkScanner

/**
 * Background junk scan every 3 hours.
 */
class JunkScanWorker(
    val _context: Context,
    params: WorkerParameters
) : Worker(_context, params) {

    override fun doWork(): Result {
        JunkScanner.startWorker()
        // Reports success once startWorker returns, so this worker never asks WorkManager to
        // retry.
        return Result.success()
    }

    companion object {
        private const val REPEAT_INTERVAL_HOURS = 3L
        /**
         * Flex window: each run may start in the last 10 minutes of each 3-hour period.
         */
        private const val FLEX_INTERVAL_MINUTES = 10L
        const val WORK_NAME = "JunkScanWorker"

        fun enqueueSelf() {
            val workManager = WorkManager.getInstance(App.instance.applicationContext)
            val request = PeriodicWorkRequest.Builder(
                JunkScanWorker::class.java,
                REPEAT_INTERVAL_HOURS,
                TimeUnit.HOURS,
                FLEX_INTERVAL_MINUTES,
                TimeUnit.MINUTES
            ).build()
            workManager.enqueueUniquePeriodicWork(
                WORK_NAME,
                ExistingPeriodicWorkPolicy.KEEP,
                request
            )
        }
    }
}
