/*
 * Refreshes the rect ad pool in the background through WorkManager, either as a one-off job or as
 * a periodic job, and both need a network connection. A run does nothing while the screen is off.
 * Otherwise it asks AdRectPool to load on the main thread, then suspends until the load callback
 * fires or 30 seconds pass.
 */
package com.syvinor.applock.ad.rect

import app.ads.banner.BannerAdController
import android.content.Context
import android.os.PowerManager
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.syvinor.applock.appbase.application.App
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.TimeUnit

class AdRectCacheWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        val pm = applicationContext.getSystemService(Context.POWER_SERVICE) as? PowerManager
        // When the screen is off, the run ends early with success and no load starts; if the power
        // service is unavailable, the load still goes ahead.
        if (pm != null && !pm.isInteractive) return Result.success()
        val done = CompletableDeferred<Unit>()
        withContext(Dispatchers.Main) {
            AdRectPool.loadAdRect { done.complete(Unit) }
        }
        // If the callback never fires, the wait ends after 30 seconds; success is returned either
        // way, so timeouts and failed loads are not retried.
        withTimeoutOrNull(30000L) { done.await() }
        return Result.success()
    }

    companion object {
        private val PERIODIC_WORK_NAME = AdRectCacheWorker::class.java.name
        private val NOW_WORK_NAME = AdRectCacheWorker::class.java.name + "_now"

        /**
         * Only the periodic job is cancelled; a pending one-off job from enqueueNow is left in
         * place.
         */
        fun cancelSelf() {
            WorkManager.getInstance(App.getInstance().getApplicationContext()).cancelUniqueWork(PERIODIC_WORK_NAME)
        }

        fun enqueueNow() {
            // KEEP drops this request while a one-off job under the same name is still pending or
            // running.
            WorkManager.getInstance(App.getInstance().getApplicationContext()).enqueueUniqueWork(NOW_WORK_NAME, ExistingWorkPolicy.KEEP, OneTimeWorkRequest.Builder(AdRectCacheWorker::class.java).setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()).build())
        }

        fun enqueueSelf() {
            // KEEP leaves an existing schedule as it is, so repeated calls don't reset its timing;
            // WorkManager raises intervals below its 15-minute minimum.
            WorkManager.getInstance(App.getInstance().getApplicationContext()).enqueueUniquePeriodicWork(PERIODIC_WORK_NAME, ExistingPeriodicWorkPolicy.KEEP, PeriodicWorkRequest.Builder(AdRectCacheWorker::class.java, 5L, TimeUnit.MINUTES).setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()).build())
        }
    }
}
