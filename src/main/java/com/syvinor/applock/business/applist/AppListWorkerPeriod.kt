/*
 * Refreshes the installed-app list in the background every six hours. enqueueSelf registers the
 * periodic request with WorkManager under this class's name. WorkManager then creates the worker
 * and calls doWork off the main thread, and doWork asks LockRuleManager for the list and discards
 * the return value.
 */
package com.syvinor.applock.business.applist

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.applock.lockrules.LockRuleManager
import com.syvinor.applock.appbase.application.App
import java.util.concurrent.TimeUnit

internal class AppListWorkerPeriod(val _context: Context, params: WorkerParameters) : Worker(_context, params) {

    override fun doWork(): Result {

        LockRuleManager.getInstalledAppList()

        return Result.success()
    }

    companion object {

        private val repeatHours = 6L
        private val flexMinutes = 5L

        fun enqueueSelf() {

            val request = PeriodicWorkRequest.Builder(AppListWorkerPeriod::class.java, repeatHours, TimeUnit.HOURS, flexMinutes, TimeUnit.MINUTES).build()
            val workManager = WorkManager.getInstance(App.getInstance().applicationContext)
            // KEEP leaves an existing request with this name in place, so repeated enqueueSelf
            // calls do not restart the six-hour timer.
            workManager.enqueueUniquePeriodicWork(AppListWorkerPeriod::class.java.name, ExistingPeriodicWorkPolicy.KEEP, request)
        }
    }
}
