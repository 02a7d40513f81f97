/*
 * Builds a home-screen widget with a lock header and nine feature shortcuts, and binds each
 * tappable view to an activity PendingIntent. onUpdate builds a fresh RemoteViews for every placed
 * widget id and pushes it through AppWidgetManager. Eight shortcuts go through
 * unlockPendingIntent, which passes a target string and the "widget" source to UnlockIntents. The
 * tool shortcut uses the doc-viewer unlock builder instead. onEnabled only touches the foreground
 * notification.
 */
package com.syvinor.applock.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.RemoteViews
import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.business.lock.LockScreenUnlockActivity
import notification.PhoneManagerNotifier
import notification.UnlockIntents

/**
 * AllInOneWidget — Home Screen Widget
 * Features: 所有 9 feature 入口
 * Click: 橫幅（鎖屏）+ 9 項功能（各自走鎖屏授權後直接到對應頁面）
 */
class AllInOneWidget : AppWidgetProvider() {

    /**
     * The framework calls this once, when the first instance of this provider is placed, not once
     * per widget. When the foreground-notification preference is off, nothing happens.
     */
    override fun onEnabled(context: Context) {
        // Widget added — refresh the foreground notification if it is enabled
        if (AppPreference.isShowForegroundNotification) {
            // Uses the application context, which outlives this short broadcast callback.
            val appContext = context.applicationContext
            PhoneManagerNotifier.notificationUpdate(appContext, false)
        }
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // Every id gets identical bindings. An empty array updates nothing.
        for (appWidgetId in appWidgetIds) {
            val views = RemoteViews(context.packageName, R.layout.widget_all_in_one)

            // From Android 12 (S) on, a PendingIntent must declare its mutability. Immutable stops
            // the launcher from altering the wrapped intent.
            val pendingFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            else
                PendingIntent.FLAG_UPDATE_CURRENT

            // Header: open lock
            val lockIntent = Intent(context, LockScreenUnlockActivity::class.java).apply {
                // NEW_TASK is required because the launch comes from outside an activity.
                // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the activity instead of
                // stacking another.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or
                         Intent.FLAG_ACTIVITY_SINGLE_TOP or
                         Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            val lockPi = PendingIntent.getActivity(context, 9300, lockIntent, pendingFlags)
            views.setOnClickPendingIntent(R.id.w_ll_lock, lockPi)

            // 9 quick actions — each goes through the unlock screen first
            views.setOnClickPendingIntent(R.id.w_ll_junk,
                unlockPendingIntent(context, 9301, "junk_cleanup"))
            views.setOnClickPendingIntent(R.id.w_ll_large_file,
                unlockPendingIntent(context, 9302, "large_file"))
            views.setOnClickPendingIntent(R.id.w_ll_health,
                unlockPendingIntent(context, 9303, "health"))
            // The tool button opens the doc viewer through its own unlock builder with no file
            // type, so it does not use unlockPendingIntent.
            views.setOnClickPendingIntent(R.id.w_ll_tool, PendingIntent.getActivity(context, 9304,
                UnlockIntents.buildDocViewerUnlockIntent(context, "widget")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or
                              Intent.FLAG_ACTIVITY_SINGLE_TOP or
                              Intent.FLAG_ACTIVITY_CLEAR_TOP),
                pendingFlags))
            views.setOnClickPendingIntent(R.id.w_ll_usage_stats,
                unlockPendingIntent(context, 9305, "usage_stats"))
            views.setOnClickPendingIntent(R.id.w_ll_unused_apps,
                unlockPendingIntent(context, 9306, "unused_apps"))
            views.setOnClickPendingIntent(R.id.w_ll_vault,
                unlockPendingIntent(context, 9307, "vault"))
            views.setOnClickPendingIntent(R.id.w_ll_duplicate,
                unlockPendingIntent(context, 9308, "duplicate_file"))
            views.setOnClickPendingIntent(R.id.w_ll_storage_shrink,
                unlockPendingIntent(context, 9309, "storage_shrink"))

            // Replaces the whole layout for this id, so every binding must be set above on each
            // pass.
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }

    /**
     * PendingIntent identity ignores extras, so each target needs its own request code. If junk
     * and large_file both used 9301, FLAG_UPDATE_CURRENT would overwrite the first intent's
     * extras, and both buttons would open large_file.
     */
    private fun unlockPendingIntent(context: Context, requestCode: Int, target: String): PendingIntent {
        val pendingFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        else
            PendingIntent.FLAG_UPDATE_CURRENT
        val intent = UnlockIntents.buildUnlockIntent(context, target, "widget")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or
                      Intent.FLAG_ACTIVITY_SINGLE_TOP or
                      Intent.FLAG_ACTIVITY_CLEAR_TOP)
        return PendingIntent.getActivity(context, requestCode, intent, pendingFlags)
    }
}
