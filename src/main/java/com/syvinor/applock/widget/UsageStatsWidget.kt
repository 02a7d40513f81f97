/*
 * Shows today's three apps with the most foreground time, one name and duration per row. Tapping
 * anywhere on the widget opens UsageStatsFeature directly, without the unlock screen. onUpdate
 * checks the usage-access app op, then queries from local midnight to now. It filters the
 * packages, sorts them with UsageTimeComparator and keeps at most three. Without the permission,
 * or on any exception, the list is empty and all rows are blank. refreshAll redraws every placed
 * instance.
 */
package com.syvinor.applock.widget

import android.app.PendingIntent
import android.app.usage.UsageStatsManager
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.RemoteViews
import com.syvinor.applock.R
import com.syvinor.applock.feature.usagestats.PackageFilter
import com.syvinor.applock.feature.usagestats.UsageStatsFeature
import com.syvinor.applock.feature.usagestats.UsageStatsQuery
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * UsageStatsWidget — Home Screen Widget
 * 簡潔：Top3 app 名稱 + 使用時間（一行一個）
 * 使用時間由高到低
 * 有權限時顯示當日 Top3 使用 app（排除桌面/本 App），無權限時列表留空
 * 點擊：直接開啟 UsageStatsFeature
 */
class UsageStatsWidget : AppWidgetProvider() {

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        for (appWidgetId in appWidgetIds) {
            val views = RemoteViews(context.packageName, R.layout.widget_usage_stats)

            val pendingFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            else
                PendingIntent.FLAG_UPDATE_CURRENT

            // Outer container tap → UsageStatsFeature
            views.setOnClickPendingIntent(
                R.id.wus_container,
                PendingIntent.getActivity(context, 9320,
                    Intent(context, UsageStatsFeature::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or
                                  Intent.FLAG_ACTIVITY_SINGLE_TOP or
                                  Intent.FLAG_ACTIVITY_CLEAR_TOP),
                    pendingFlags)
            )

            // Usage access permission
            val hasPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On Q and up, unsafeCheckOpNoThrow replaces the deprecated checkOpNoThrow. Only
                // MODE_ALLOWED counts as granted, so MODE_DEFAULT is treated as no permission.
                val appOps = context.getSystemService(android.content.Context.APP_OPS_SERVICE) as android.app.AppOpsManager
                appOps.unsafeCheckOpNoThrow(android.app.AppOpsManager.OPSTR_GET_USAGE_STATS,
                    android.os.Process.myUid(), context.packageName) == android.app.AppOpsManager.MODE_ALLOWED
            } else {
                // The pre-Q path uses the older call with the same meaning.
                @Suppress("DEPRECATION")
                val appOps = context.getSystemService(android.content.Context.APP_OPS_SERVICE) as android.app.AppOpsManager
                appOps.checkOpNoThrow(android.app.AppOpsManager.OPSTR_GET_USAGE_STATS,
                    android.os.Process.myUid(), context.packageName) == android.app.AppOpsManager.MODE_ALLOWED
            }

            // The query is skipped entirely without permission, leaving all three rows blank.
            val topApps: List<Pair<String, Long>> = if (!hasPermission) emptyList() else
                try {
                    // A safe cast yields null instead of throwing, which also produces an empty
                    // list.
                    val usm = context.getSystemService(Context.USAGE_STATS_SERVICE) as? UsageStatsManager
                    if (usm == null) emptyList() else {
                        val end = System.currentTimeMillis()
                        // The window starts at local midnight today, so at 00:05 it covers only
                        // five minutes.
                        val start = Calendar.getInstance().apply {
                            set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0)
                            set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
                        }.timeInMillis
                        val pm = context.packageManager
                        // 排除桌面 launcher、本 App 與前景未滿 1 分鐘的 app
                        val homeIntent = android.content.Intent(android.content.Intent.ACTION_MAIN).addCategory(android.content.Intent.CATEGORY_HOME)
                        // Every package that resolves the HOME intent is excluded, covering more
                        // than one installed launcher.
                        val homeLauncherPackages: Set<String> = pm.queryIntentActivities(homeIntent, 0)
                            .map { it.activityInfo.packageName }.toSet()
                        // An app needs strictly more than 60,000 ms in the foreground: exactly one
                        // minute is dropped. runCatching discards packages whose info lookup
                        // throws, such as ones uninstalled since the stats were recorded.
                        // PackageFilter rejections become null and are removed.
                        val stats = UsageStatsQuery.query(usm, start, end).statsByPackage
                            .values
                            .filter { it.totalTimeInForeground > 60_000 && it.packageName != context.packageName }
                            .filter { it.packageName !in homeLauncherPackages }
                            .mapNotNull { stat -> runCatching {
                                val ai = pm.getApplicationInfo(stat.packageName, 0)
                                if (!PackageFilter.shouldInclude(pm, ai)) null
                                else Pair(pm.getApplicationLabel(ai).toString(), stat.totalTimeInForeground)
                            }.getOrNull() }
                            .sortedWith(UsageTimeComparator())
                        // Returns fewer than three entries when fewer apps pass the filters.
                        stats.take(3)
                    }
                } catch (_: Exception) { emptyList() }

            // 每行：app 名 + 使用時間；無資料顯示空白
            fun setAppRow(nameId: Int, timeId: Int, entry: Pair<String, Long>?) {
                // A missing entry blanks both the name and the time cell.
                if (entry == null) {
                    views.setTextViewText(nameId, "")
                    views.setTextViewText(timeId, "")
                    return
                }
                views.setTextViewText(nameId, entry.first)
                // Minutes are taken modulo 60 under whole hours. For example, 5,430,000 ms is 90
                // minutes, shown as "1h 30m". 2,700,000 ms has zero hours and shows "45m".
                val min = TimeUnit.MILLISECONDS.toMinutes(entry.second)
                val h = TimeUnit.MILLISECONDS.toHours(entry.second)
                val m = min % 60
                val timeStr = if (h > 0) "${h}h ${m}m" else "${m}m"
                views.setTextViewText(timeId, timeStr)
            }
            // Rows 1–3 take list indices 0–2. getOrNull gives null past the end, so short lists
            // leave the later rows blank.
            setAppRow(R.id.wus_app1_name, R.id.wus_app1_time, topApps.getOrNull(0))
            setAppRow(R.id.wus_app2_name, R.id.wus_app2_time, topApps.getOrNull(1))
            setAppRow(R.id.wus_app3_name, R.id.wus_app3_time, topApps.getOrNull(2))

            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }

    companion object {
        /**
         * Returns early when there is no manager or no placed widget. Otherwise it runs the full
         * usage query synchronously on the caller's thread.
         */
        fun refreshAll(context: Context) {
            val mgr = AppWidgetManager.getInstance(context) ?: return
            val ids = mgr.getAppWidgetIds(ComponentName(context, UsageStatsWidget::class.java))
            if (ids.isEmpty()) return
            UsageStatsWidget().onUpdate(context, mgr, ids)
        }
    }
}

/**
 * Orders entries by descending time: (A, 5) and (B, 9) sort as B, then A. Ties return 0, and
 * sortedWith is stable, so tied apps keep the order of the filtered list.
 */
private class UsageTimeComparator : Comparator<Pair<String, Long>> {
    override fun compare(a: Pair<String, Long>, b: Pair<String, Long>): Int {
        val timeA = a.second
        val timeB = b.second
        return when {
            timeA > timeB -> -1
            timeA < timeB -> 1
            else -> 0
        }
    }
}
