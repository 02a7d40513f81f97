/*
 * Builds the Insight shown to the user from the default recommendation list and, when usage access
 * is granted, the last seven days of foreground time. load checks the permission first; without
 * it, or when no UsageStatsManager is returned, it lists the installed default apps at zero usage
 * and zero savings. Otherwise it queries usage stats, maps the installed default packages to
 * AppUsage, sorts them by usage with the largest first, picks the heavy apps and adds up their
 * time as the weekly saving. Packages whose lookup in PackageManager throws are dropped along the
 * way.
 */
package app.applist

import android.app.usage.UsageStats
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.pm.PackageManager
import app.monitor.PermissionChecker
import com.syvinor.applock.feature.usagestats.UsageStatsQuery

/**
 * 권한 유무에 따라 어떤 사용량 스냅샷을 사용자에게 보여줄지 정리한다.
 */
object UsageInsightLoader {
    /**
     * Sorts in descending order because the arguments are compared as right against left: for
     * left=5000 and right=2000 the result is negative, so the 5000 ms app comes first.
     */
    class UsageMsComparator : Comparator<AppUsage> {
        override fun compare(left: AppUsage, right: AppUsage): Int {
            return (right.usageMsLast7Days compareTo left.usageMsLast7Days)
        }
    }

    /**
     * Uses the same reversed comparison on raw UsageStats, so the fallback list puts the most
     * foreground time first.
     */
    class ForegroundTimeComparator : Comparator<UsageStats> {
        override fun compare(left: UsageStats, right: UsageStats): Int {
            return (right.totalTimeInForeground compareTo left.totalTimeInForeground)
        }
    }

    // 패키지 이름으로 앱 정보를 찾아 AppUsage를 만든다. 설치되지 않았거나 조회에 실패하면 null.
    private fun toAppUsage(
        packageManager: PackageManager,
        packageName: String,
        usageMsLast7Days: Long,
        isDefaultRecommendation: Boolean,
    ): AppUsage? {
        // Any exception, including a missing package, gives null, and callers skip the app instead
        // of failing.
        return try {
            val applicationInfo = packageManager.getApplicationInfo(packageName, 0)
            AppUsage(
                packageName,
                packageManager.getApplicationLabel(applicationInfo).toString(),
                usageMsLast7Days,
                isDefaultRecommendation,
            )
        } catch (e: Exception) {
            null
        }
    }

    /**
     * maxCount caps heavyApps in every branch.
     */
    fun load(context: Context, maxCount: Int = 8): Insight {
        val hasPermission = PermissionChecker.hasPermissionsForAppOpsManager()
        if (!hasPermission) {
            return Insight(
                hasUsagePermission = false,
                heavyApps = loadDefaultAppUsages(context).take(maxCount),
                potentialSaveMsPerWeek = 0L,
            )
        } else {
            // The safe cast yields null instead of throwing when the service is missing or has
            // another type.
            val manager = context.getSystemService(Context.USAGE_STATS_SERVICE) as? UsageStatsManager
            if (manager == null) {
                return Insight(
                    hasUsagePermission = true,
                    heavyApps = loadDefaultAppUsages(context).take(maxCount),
                    potentialSaveMsPerWeek = 0L,
                )
            } else {
                val currentTime = System.currentTimeMillis()
                // The window is 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms, ending now.
                val startTime = currentTime - (7L * 24L * 60L * 60L * 1000L)
                val usageStats = UsageStatsQuery.query(manager, startTime, currentTime)
                val statsByPackage = usageStats.statsByPackage
                val packageManager = context.packageManager

                val all = ArrayList<AppUsage>()
                for (packageName in installedDefaultPackages(context)) {
                    // An installed default app with no stats entry is still listed, with 0 ms.
                    val stats: UsageStats? = statsByPackage[packageName]
                    val usageMs: Long
                    if (stats == null) {
                        usageMs = 0L
                    } else {
                        usageMs = stats.totalTimeInForeground
                    }
                    val usage = toAppUsage(
                        packageManager = packageManager,
                        packageName = packageName,
                        usageMsLast7Days = usageMs,
                        isDefaultRecommendation = true,
                    )
                    if (usage != null) {
                        all.add(usage)
                    }
                }

                val sorted = all.sortedWith(UsageMsComparator())

                val heavyApps: List<AppUsage>
                // If any default app has usage, only those with usage are kept: A=0, B=3h, C=1h
                // gives [B, C]. If all of them are zero, the first maxCount stay in list order,
                // since the sort is stable. If no default app resolved, the code falls back to any
                // app with foreground time.
                if (sorted.any { it.usageMsLast7Days > 0L }) {
                    heavyApps = sorted.filter { it.usageMsLast7Days > 0L }.take(maxCount)
                } else if (sorted.isNotEmpty()) {
                    heavyApps = sorted.take(maxCount)
                } else {
                    // The loader's own package is excluded from the fallback.
                    val fallback = statsByPackage.values.filter { it.totalTimeInForeground > 0L }
                        .filter { it.packageName != context.packageName }
                        .sortedWith(ForegroundTimeComparator())

                    val fallbackApps = ArrayList<AppUsage>()
                    // Lookup happens before take, so apps that fail lookup don't use up slots.
                    for (stats in fallback) {
                        val usage = toAppUsage(
                            packageManager = packageManager,
                            packageName = stats.packageName,
                            usageMsLast7Days = stats.totalTimeInForeground,
                            isDefaultRecommendation = false,
                        )
                        if (usage != null) {
                            fallbackApps.add(usage)
                        }
                    }

                    heavyApps = fallbackApps.take(maxCount)
                }

                // The sum covers only the apps shown and is 0 when every one of them has zero
                // usage.
                var potentialSaveMs = 0L
                for (usage in heavyApps) {
                    potentialSaveMs += usage.usageMsLast7Days
                }
                return Insight(
                    hasUsagePermission = true,
                    heavyApps = heavyApps,
                    potentialSaveMsPerWeek = potentialSaveMs,
                )
            }
        }
    }

    // 기본 목록 중 이 기기에 설치된 패키지만 남긴다.
    fun installedDefaultPackages(context: Context): List<String> {
        val packageManager = context.packageManager
        val installed = ArrayList<String>()

        for (packageName in DefaultBlockList.getPackages()) {
            // getApplicationInfo throws for an uninstalled package, and continue skips the add.
            try {
                packageManager.getApplicationInfo(packageName, 0)
            } catch (e: Exception) {
                continue
            }
            installed.add(packageName)
        }

        return installed
    }

    /**
     * Usage is fixed at 0 because this list is used when no usage data is available.
     */
    fun loadDefaultAppUsages(context: Context): ArrayList<AppUsage> {
        val packageManager = context.packageManager
        val usages = ArrayList<AppUsage>()

        for (packageName in installedDefaultPackages(context)) {
            val usage = toAppUsage(
                packageManager = packageManager,
                packageName = packageName,
                usageMsLast7Days = 0L,
                isDefaultRecommendation = true,
            )
            if (usage != null) {
                usages.add(usage)
            }
        }

        return usages
    }
}
