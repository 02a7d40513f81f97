/*
 * Cancels status-bar notifications from blocked packages while the current time falls inside the
 * block schedule. On connecting, it sweeps the notifications already shown; after that, each newly
 * posted one is checked. Both paths skip this app's own notifications and packages with an active
 * session unlock. Nothing happens until app-block onboarding is done.
 */
package com.syvinor.applock.business.appblock

import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import app.applist.BlockScheduleRepository
import app.applist.ScheduleRanges
import com.syvinor.applock.appbase.storage.AppPreference

class AppBlockNotificationListener : NotificationListenerService() {
    override fun onListenerConnected() {
        super.onListenerConnected()
        if (!AppPreference.getAppBlockOnboardingDone()) return
        // The schedule is checked once, before the loop, so the whole sweep is skipped outside
        // scheduled time rather than deciding per notification.
        if (!ScheduleRanges.isInScheduleNow(BlockScheduleRepository.getTimeRanges())) return
        try {
            activeNotifications?.forEach { sbn ->
                val pkg = sbn.packageName ?: return@forEach
                if (pkg == packageName) return@forEach
                if (BlockSurfaceController.isSessionUnlocked(pkg)) return@forEach
                if (BlockScheduleRepository.isPackageBlocked(pkg)) {
                    cancelNotification(sbn.key)
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun onNotificationPosted(sbn: StatusBarNotification?) {
        if (sbn == null) return
        if (!AppPreference.getAppBlockOnboardingDone()) return
        val pkg = sbn.packageName ?: return
        if (pkg == packageName) return
        if (BlockSurfaceController.isSessionUnlocked(pkg)) return
        // Block membership is tested before the schedule, so the time-range lookup runs only for
        // blocked packages; an exception from cancelling is swallowed.
        if (BlockScheduleRepository.isPackageBlocked(pkg) &&
            ScheduleRanges.isInScheduleNow(BlockScheduleRepository.getTimeRanges())
        ) {
            try {
                cancelNotification(sbn.key)
            } catch (e: Exception) {
            }
        }
    }
}
