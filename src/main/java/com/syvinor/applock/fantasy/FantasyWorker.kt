/*
 * Runs a periodic background job that broadcasts the TwinAppSecurityMembership event whenever the
 * stored membership flag is set. enqueueSelf schedules it under the unique name TAG, and
 * WorkManager then calls doWork on each run.
 */
package com.syvinor.applock.fantasy

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.syvinor.applock.appbase.application.App
import com.syvinor.applock.appbase.storage.AppPreference
import fantasy.events.FantasyBroadcaster
import java.util.concurrent.TimeUnit

class FantasyWorker(val context :Context , workerParameters: WorkerParameters): Worker(context , workerParameters) {
    override fun doWork(): Result {

        if(AppPreference.memberShipStatus)
            FantasyBroadcaster.sendBroadcast(FantasyEnum.TwinAppSecurityMembership)

        // Success is reported even when nothing is broadcast, so a non-member run is not retried.
        return Result.success()
    }

    companion object {
        const val TAG = "FantasyWorker"

        fun enqueueSelf() {
            val workManager = WorkManager.getInstance(App.getInstance().applicationContext)

            // KEEP leaves an already scheduled job under this name untouched, so repeated calls do
            // not restart the one-hour period. The 10-minute flex window lets each run fall late
            // in its hour.
            workManager.enqueueUniquePeriodicWork(
                TAG,
                ExistingPeriodicWorkPolicy.KEEP,
                PeriodicWorkRequest.Builder(
                    FantasyWorker::class.java,
                    1,
                    TimeUnit.HOURS,
                    10,
                    TimeUnit.MINUTES
                ).build()
            )

        }
    }
}
