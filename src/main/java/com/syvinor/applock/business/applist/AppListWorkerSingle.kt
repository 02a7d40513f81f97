/*
 * One-off counterpart of the periodic app-list worker: doWork fetches the installed-app list
 * through LockRuleManager and reports success, and nothing here enqueues it.
 */
package com.syvinor.applock.business.applist

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.applock.lockrules.LockRuleManager

class AppListWorkerSingle(val _context: Context, params: WorkerParameters) : Worker(_context, params) {
    override fun doWork(): Result {
        LockRuleManager.getInstalledAppList()
        return Result.success()
    }

    companion object {

    }
}
