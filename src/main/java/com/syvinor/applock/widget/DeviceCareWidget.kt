/*
 * Renders a compact care widget. It shows the days since the last junk cleanup, free internal
 * storage, and four shortcuts that go through the unlock screen. onUpdate maps the stored cleanup
 * timestamp to a localized string and colour, formats free space from StatFs, and binds the
 * buttons through unlockPendingIntent. refreshAll lets other code redraw every placed instance by
 * calling onUpdate directly on a new provider object.
 */
package com.syvinor.applock.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.widget.RemoteViews
import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.appbase.stringresource.SRMapper
import notification.UnlockIntents

/**
 * DeviceCareWidget — Home Screen Widget
 * Compact: 距上次清理天數 + 剩餘空間 + 4 快捷按鈕
 * Click: 走鎖屏授權後直接到對應功能頁
 */
class DeviceCareWidget : AppWidgetProvider() {

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        for (appWidgetId in appWidgetIds) {
            val views = RemoteViews(context.packageName, R.layout.widget_device_care)

            // Days since last cleanup
            val lastTimestamp = AppPreference.getJunkLastTimestamp()
            // The stored timestamp is in seconds, so the current millis are divided by 1000. Zero
            // means no cleanup has been recorded and maps to -1. Integer division floors: 2 days
            // plus 500 seconds ago gives 2.
            val daysSince = if (lastTimestamp == 0L) -1L
                            else (System.currentTimeMillis() / 1000 - lastTimestamp) / 86400L

            // Any negative result takes the first branch, shown in red. 0 shows green, 1–3 amber,
            // and 4–6 orange, each with the count. 7 or more shows red.
            val (daysText, daysColor) = when {
                daysSince < 0     -> SRMapper.instance.getStringValue(context, R.string.SBUA1541) to Color.parseColor("#F44336")
                daysSince == 0L   -> SRMapper.instance.getStringValue(context, R.string.SBUA1537) to Color.parseColor("#4CAF50")
                // The "_value_" placeholder in the localized string receives the day count.
                daysSince <= 3L   -> SRMapper.instance.getStringValue(context, R.string.SBUA1538).replace("_value_", daysSince.toString()) to Color.parseColor("#FFC107")
                daysSince <= 6L   -> SRMapper.instance.getStringValue(context, R.string.SBUA1538).replace("_value_", daysSince.toString()) to Color.parseColor("#FF9800")
                else              -> SRMapper.instance.getStringValue(context, R.string.SBUA1539) to Color.parseColor("#F44336")
            }
            views.setTextViewText(R.id.wdc_tv_days, daysText)
            views.setTextColor(R.id.wdc_tv_days, daysColor)

            // Remaining storage GB
            val freeGb = try {
                // Free bytes are available blocks times block size, converted to GiB. For example,
                // 2,621,440 blocks of 4096 bytes give "10.0". String.format uses the default
                // locale, so the decimal separator can be a comma. Any exception shows "?".
                val stat = StatFs(Environment.getDataDirectory().path)
                String.format("%.1f", stat.availableBlocksLong * stat.blockSizeLong / (1024.0 * 1024.0 * 1024.0))
            } catch (_: Exception) { "?" }
            views.setTextViewText(R.id.wdc_tv_storage,
                SRMapper.instance.getStringValue(context, R.string.SBUA1540).replace("_value_", freeGb))

            // Local helper that fixes context so the button lines only pass a request code and
            // target.
            fun unlockPi(reqCode: Int, target: String) =
                unlockPendingIntent(context, reqCode, target)

            // Request codes 9310–9313 stay apart from the other widgets' codes, because every
            // widget in this app shares one PendingIntent identity space.
            views.setOnClickPendingIntent(R.id.wdc_btn_junk,        unlockPi(9310, "junk_cleanup"))
            views.setOnClickPendingIntent(R.id.wdc_btn_large_file,  unlockPi(9311, "large_file"))
            views.setOnClickPendingIntent(R.id.wdc_btn_unused,      unlockPi(9312, "unused_apps"))
            views.setOnClickPendingIntent(R.id.wdc_btn_duplicate,   unlockPi(9313, "duplicate_file"))

            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }

    /**
     * Same construction as the other widgets' unlock helper, and the same rule applies: a distinct
     * request code for each target.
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

    companion object {
        /**
         * A null manager or no placed instances ends the call early. Otherwise onUpdate runs
         * synchronously on the caller's thread, including the StatFs read.
         */
        fun refreshAll(context: Context) {
            val mgr = AppWidgetManager.getInstance(context) ?: return
            val ids = mgr.getAppWidgetIds(ComponentName(context, DeviceCareWidget::class.java))
            if (ids.isEmpty()) return
            DeviceCareWidget().onUpdate(context, mgr, ids)
        }
    }
}
