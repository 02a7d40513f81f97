package com.syvinor.applock.nudge

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.config.RemoteConfigReader

/**
 * Registered by LockerService: an app removal stores an app-deleted nudge for the next home
 * screen, and a charger connection runs the clean-care push check.
 */
class NudgeBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        when (intent?.action) {
            Intent.ACTION_PACKAGE_REMOVED -> {
                // An update removes and re-adds the package; only a real removal counts.
                if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) return
                val policy = NudgePolicy(RemoteConfigReader, NudgeHistory(context), context)
                val type = NudgeItem.AppDeleted(policy.getAppDeletedSubtype())
                if (policy.shouldShow(type)) {
                    NudgeController.schedulePendingNudge(context, type)
                }
            }
            Intent.ACTION_POWER_CONNECTED -> CleanCarePushScheduler.runOnWorker(context)
        }
    }
}
