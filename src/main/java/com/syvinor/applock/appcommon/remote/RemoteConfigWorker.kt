/*
 * Keeps remote configuration refreshed in the background. enqueueSelf registers one named periodic
 * WorkManager job, and each run of doWork calls RemoteConfigReader.sync.
 */
package com.syvinor.applock.appcommon.remote

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.config.RemoteConfigReader
import com.syvinor.applock.appbase.application.App
import java.util.concurrent.TimeUnit

class RemoteConfigWorker(
    val context: Context,
    params: WorkerParameters,
) : Worker(context, params) {

    override fun doWork(): Result {
        // Success is returned whatever sync does, so WorkManager never retries a run; the next
        // attempt comes in the next period.
        RemoteConfigReader.sync()
        return Result.success()
    }

    companion object {
        private const val repeatIntervalHours = 3L
        private const val flexIntervalMinutes = 5L

        fun enqueueSelf() {
            val workManager = WorkManager.getInstance(App.instance.applicationContext)
            // The job repeats every 3 hours and may run in the last 5 minutes of each period, but
            // only while a network is connected.
            val request = PeriodicWorkRequest.Builder(
                RemoteConfigWorker::class.java,
                repeatIntervalHours,
                TimeUnit.HOURS,
                flexIntervalMinutes,
                TimeUnit.MINUTES
            )
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .build()
            // The unique name is the class name and the policy is KEEP, so a later enqueueSelf
            // call leaves an already scheduled job and its timing as they are.
            workManager.enqueueUniquePeriodicWork(
                RemoteConfigWorker::class.java.name,
                ExistingPeriodicWorkPolicy.KEEP,
                request
            )
        }
    }
}
