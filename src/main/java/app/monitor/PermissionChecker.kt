/*
 * Answers permission questions using the application context from App.instance: overlay drawing
 * through Settings.canDrawOverlays, and usage-stats access through the app-op mode. The monitor
 * variant also accepts a weaker signal. If the op is not reported as allowed, any usage stats
 * returned for the last minute still count as granted.
 */
package app.monitor

import android.app.AppOpsManager
import android.app.usage.UsageStatsManager
import android.content.Context
import android.os.Build
import android.provider.Settings
import com.syvinor.applock.appbase.application.App

object PermissionChecker {

    /** 타 앱 위에 그리기 권한 여부. */
    fun hasPermissionsForOverlays(): Boolean {
        return Settings.canDrawOverlays(App.instance.applicationContext)
    }

    /**
     * 좁은 전용 체크 — 모니터 용.
     */
    fun isUsageAccessGrantedForMonitor(): Boolean {
        val ctx = App.instance.applicationContext ?: return false
        if (checkUsageOpAllowed(ctx)) return true
        return try {
            // Queries a one-minute window ending now. A non-empty result counts as access; a
            // missing service, a null or empty list, or any exception gives false.
            val usm = ctx.getSystemService(Context.USAGE_STATS_SERVICE) as? UsageStatsManager ?: return false
            val end = System.currentTimeMillis()
            val begin = end - 60_000L
            val stats = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, begin, end)
            !stats.isNullOrEmpty()
        } catch (_: Exception) {
            false
        }
    }

    fun hasPermissionsForAppOpsManager(): Boolean {
        val ctx = App.instance.applicationContext ?: return false
        return checkUsageOpAllowed(ctx)
    }

    private fun checkUsageOpAllowed(ctx: Context): Boolean {
        return try {
            val pm = ctx.packageManager ?: return false
            val appOps = ctx.getSystemService(Context.APP_OPS_SERVICE) as? AppOpsManager ?: return false
            val applicationInfo = pm.getApplicationInfo(ctx.packageName, 0)
            // API 29 and above use unsafeCheckOpNoThrow, older versions the deprecated
            // checkOpNoThrow. Only MODE_ALLOWED counts, so default or ignored modes give false, as
            // does any exception, including a failed application lookup.
            val mode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                appOps.unsafeCheckOpNoThrow(
                    AppOpsManager.OPSTR_GET_USAGE_STATS,
                    applicationInfo.uid,
                    applicationInfo.packageName
                )
            } else {
                @Suppress("DEPRECATION")
                appOps.checkOpNoThrow(
                    AppOpsManager.OPSTR_GET_USAGE_STATS,
                    applicationInfo.uid,
                    applicationInfo.packageName
                )
            }
            mode == AppOpsManager.MODE_ALLOWED
        } catch (_: Exception) {
            false
        }
    }
}
