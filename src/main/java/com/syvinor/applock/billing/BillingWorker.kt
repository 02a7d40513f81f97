/*
 * Raises a billing recheck flag on a schedule. enqueueSelf registers one named periodic
 * WorkManager job, and each run of doWork only sets BillingManager.isBillingResultCheck to true;
 * this worker makes no billing call itself.
 */
package com.syvinor.applock.billing

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.syvinor.applock.appbase.application.App
import java.util.concurrent.TimeUnit

class BillingWorker(
    private val mContext: Context,
    params: WorkerParameters
) : Worker(mContext, params) {

    override fun doWork(): Result {
        // Setting the flag is the worker's only effect, and it always reports success, so a run is
        // never retried.
        BillingManager.isBillingResultCheck.value = true
        return Result.success()
    }

    companion object {
        private const val repeatIntervalHours = 8L
        private const val flexIntervalMinutes = 5L

        fun enqueueSelf() {
            val workManager = WorkManager.getInstance(App.instance.applicationContext)
            // The period is 8 hours with a 5-minute flex window at its end, and a connected
            // network is required.
            val request = PeriodicWorkRequest.Builder(
                BillingWorker::class.java,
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
            // KEEP under the class name as the unique name means calling enqueueSelf again keeps
            // the existing schedule instead of restarting it.
            workManager.enqueueUniquePeriodicWork(
                BillingWorker::class.java.name,
                ExistingPeriodicWorkPolicy.KEEP,
                request
            )
        }
    }
}
