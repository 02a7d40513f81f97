/*
 * Prepares the app list before the app-picking step. It warms the shared list cache and, if
 * nothing is blocked yet, blocks the installed default packages. It can then return a snapshot of
 * the list marked with the blocked set.
 */
package app.applist

import android.content.Context
import android.content.pm.PackageManager
import app.block.ui.AppBlockItem

object AppPrefetcher {

    fun warmAppList(context: Context) {
        AppListCache.warmUp(context.applicationContext)
    }

    fun seedDefaultBlocksIfEmpty(context: Context) {
        if (BlockScheduleRepository.blockedPackageSet().isNotEmpty()) return
        val pm: PackageManager = context.packageManager
        for (pkg in UsageInsightLoader.installedDefaultPackages(context)) {
            // A label lookup that throws, such as for a package that is no longer installed, falls
            // back to the package name.
            val label = try {
                pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0)).toString()
            } catch (_: Exception) { pkg }
            BlockScheduleRepository.setAppBlocked(pkg, label, true)
        }
    }

    fun prefetchBeforeAppPickStep(context: Context) {
        warmAppList(context)
        seedDefaultBlocksIfEmpty(context)
    }

    fun snapshotIfWarm(context: Context): List<AppBlockItem>? {
        // Returns null rather than waiting when the cache is cold; seeding runs before the
        // snapshot so the defaults already show as blocked.
        if (!AppListCache.isWarm()) return null
        seedDefaultBlocksIfEmpty(context)
        return AppListCache.snapshot(context, BlockScheduleRepository.blockedPackageSet())
    }
}
