package com.syvinor.applock.nudge

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import app.config.RemoteConfigReader

/**
 * Registered by the lock service. An uninstall becomes an app-deleted nudge, shown on the
 * foreground screen or kept for the next one; plugging in the charger runs the clean-care push
 * check.
 */
class NudgeBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        when (intent?.action) {
            Intent.ACTION_PACKAGE_REMOVED -> {
                // An update removes and re-adds the package; only a real uninstall counts.
                if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) return
                val history = NudgeHistory(context)
                val policy = NudgePolicy(RemoteConfigReader, history, context)
                val item = NudgeItem.AppDeleted(policy.getAppDeletedSubtype())
                if (!policy.shouldShow(item) || !policy.isAllowedHour()) return
                val activity = ActivityTracker.getCurrentActivity()
                if (activity == null) {
                    NudgeController.schedulePendingNudge(context, item)
                    return
                }
                Handler(Looper.getMainLooper()).post {
                    if (activity.isFinishing || activity.isDestroyed) {
                        NudgeController.schedulePendingNudge(context, item)
                    } else {
                        NudgeController.show(activity, item)
                        NudgeController.afterShow(history, item)
                    }
                }
            }
            Intent.ACTION_POWER_CONNECTED -> CleanCarePushScheduler.runOnWorker(context)
        }
    }
}
