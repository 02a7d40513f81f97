package app.block.ui

import android.app.usage.UsageStatsManager
import android.content.Context
import app.monitor.PermissionChecker
import com.syvinor.applock.feature.usagestats.UsageStatsQuery
import java.util.Calendar

/** Today's foreground time of one app, for the block list's insight card. 0 without usage access. */
object BlockUsageAggregator {

    fun userSecondsForPackage(context: Context, pkg: String): Long {
        if (!PermissionChecker.hasPermissionsForAppOpsManager()) return 0L
        val usm = context.getSystemService(Context.USAGE_STATS_SERVICE) as? UsageStatsManager ?: return 0L
        val start = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
        }.timeInMillis
        val stats = UsageStatsQuery.query(usm, start, System.currentTimeMillis()).statsByPackage[pkg] ?: return 0L
        return stats.totalTimeInForeground / 1000L
    }

    fun userMinutesForPackage(context: Context, pkg: String): Long = userSecondsForPackage(context, pkg) / 60L
}
