/*
 * Routes a nudge to one of three surfaces: a modal dialog, a bottom sheet or a system
 * notification. The surface is either an explicit style or a default derived from the nudge type.
 * The modal and push paths first consult NudgeSettings, while the bottom sheet is shown without
 * any setting check. Deferred nudges go to NudgeHistory, which keeps one pending slot. show never
 * calls afterShow, so callers must record each display themselves to keep history-based cooldowns
 * and daily counts current.
 */
package com.syvinor.applock.nudge

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.fragment.app.FragmentActivity
import app.dialog.NudgeBottomSheet
import app.dialog.NudgeModalDialog
import app.nudge.NudgeSettings
import app.nudge.QaBypassControl.INSTANCE as QaMode
import com.syvinor.applock.R

/**
 * Entry point for showing contextual nudges as a modal dialog, a bottom sheet
 * or a push notification.
 */
object NudgeController {

    /**
     * Shows the nudge UI.
     *
     * [style] defaults by type:
     *   - app_installed            → [DisplayStyle.MODAL]
     *   - app_deleted, low_storage → [DisplayStyle.BOTTOM_SHEET]
     *   - all others               → [DisplayStyle.PUSH]
     */
    fun show(
        activity: FragmentActivity,
        type: NudgeItem,
        style: DisplayStyle = when (type) {
            is NudgeItem.AppInstalled -> DisplayStyle.MODAL
            is NudgeItem.AppDeleted, is NudgeItem.LowStorage -> DisplayStyle.BOTTOM_SHEET
            else                -> DisplayStyle.PUSH
        }
    ) {
        val settings = NudgeSettings(activity)
        when (style) {
            DisplayStyle.MODAL -> {
                // A disabled modal setting drops the nudge silently rather than falling back to
                // another style.
                if (!settings.isHomeModalEnabled()) return
                // A MODAL style passed with any type other than AppInstalled shows nothing,
                // because the modal is built only from that type.
                if (type is NudgeItem.AppInstalled) {
                    NudgeModalDialog.newInstance(type)
                        .show(activity.supportFragmentManager, "NudgeModalDialog")
                }
            }
            DisplayStyle.BOTTOM_SHEET -> {
                // No setting is consulted for bottom sheets.
                NudgeBottomSheet.newInstance(type)
                    .show(activity.supportFragmentManager, "NudgeBottomSheet")
            }
            DisplayStyle.PUSH -> {
                // Push is checked here and again inside showPushNotification, which can also be
                // called directly.
                if (!settings.isPushEnabled()) return
                showPushNotification(activity, type)
            }
        }
    }

    /**
     * Stores a nudge to be shown later.
     */
    fun schedulePendingNudge(
        context: Context,
        type: NudgeItem,
        style: DisplayStyle = DisplayStyle.BOTTOM_SHEET
    ) {
        // This overwrites any nudge already pending, since history keeps a single slot that
        // expires 24 hours after saving.
        NudgeHistory(context).savePendingNudge(type, style)
    }

    /**
     * Records that a nudge was shown (used for cooldown / frequency evaluation).
     */
    fun afterShow(history: NudgeHistory, type: NudgeItem) {
        // saveShown also updates the cooldown-group timestamp and the daily count, so calling
        // afterShow twice for one display counts it twice.
        history.saveShown(type)
        history.incrementShownCount(type)
        // Only AppInstalled nudges add to today's category set and only AppDeleted nudges update
        // the last subtype; other types update just the timestamps and counts.
        if (type is NudgeItem.AppInstalled) history.saveShownCategory(type.category)
        if (type is NudgeItem.AppDeleted) history.saveAppDeletedSubtype(type.subtype)
    }

    // ── dispatcher ───────────────────────────────────────────────────────────

    fun showPushNotification(context: Context, type: NudgeItem) {
        // Skip while the app is in the foreground, unless QA mode is on
        if (!QaMode.isQaModeEnabled() && ActivityTracker.isInForeground()) return
        if (!NudgeSettings(context).isPushEnabled()) return
        val content      = NudgeContent.forType(type, context)
        val intent       = NudgeIntents.intentFor(type, context)
        // Every push uses request code 3100, so FLAG_UPDATE_CURRENT makes a later push replace the
        // extras of the earlier PendingIntent.
        val pendingFlags = PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        val pendingIntent = PendingIntent.getActivity(context, 3100, intent, pendingFlags)

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channelId = "CHANNEL_ID_PHONE_MANAGER"
        // The channel is created on the first push only; later calls reuse it as the system stored
        // it, so a changed name or importance here does not reach an existing channel.
        if (notificationManager.getNotificationChannel(channelId) == null) {
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    /* id          = */ channelId,
                    /* name        = */ context.getString(R.string.app_name),
                    /* importance  = */ NotificationManager.IMPORTANCE_DEFAULT
                )
            )
        }

        val notification = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.noti_lock_icon)
            .setContentTitle(content.title)
            .setContentText(content.body)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .build()

        // Every nudge uses notification id 3100, so a new push replaces any earlier one still
        // shown.
        notificationManager.notify(3100, notification)
    }
}
