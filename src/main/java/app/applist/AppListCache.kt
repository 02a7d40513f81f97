/*
 * Builds and caches a list of the other installed apps as AppBlockItem entries. It reads stored
 * rows from the default Realm first and queries launcher activities only when that returns
 * nothing. getCachedApps is the one loading path, and snapshot and warmUp both call it; invalidate
 * clears the cache so the next call reloads. Both loaders skip this app's own package and every
 * package in PackageInstallerGuard.pkgInstallerSet, and mark each item unblocked.
 */
package app.applist

import android.content.Context
import android.content.Intent
import app.applist2.PackageInstallerGuard
import app.block.ui.AppBlockItem
import com.syvinor.applock.appcommon.realm.UserAppRealm
import io.realm.Realm

object AppListCache {
    @Volatile private var cachedApps: ArrayList<AppBlockItem>? = null

    private fun loadLauncherApps(context: Context): ArrayList<AppBlockItem> {
        val pm = context.packageManager
        val selfPkg = context.packageName
        val intent = Intent(Intent.ACTION_MAIN, null).apply {
            addCategory(Intent.CATEGORY_LAUNCHER)
        }
        val resolveInfos = pm.queryIntentActivities(intent, 0)
        val apps = ArrayList<AppBlockItem>(64)
        val seen = HashSet<String>()
        for (info in resolveInfos) {
            // Entries without activity info are skipped, and seen keeps one item per package
            // because one app can expose several launcher activities.
            val pkg = info.activityInfo?.packageName ?: continue
            if (pkg == selfPkg) continue
            if (!seen.add(pkg)) continue
            if (PackageInstallerGuard.pkgInstallerSet.contains(pkg)) continue
            // If the label fails to load, the package name is used as the display name.
            val name = try {
                info.loadLabel(pm).toString()
            } catch (_: Exception) {
                pkg
            }
            apps.add(
                AppBlockItem(
                    packageName = pkg,
                    appName = name,
                    blocked = false,
                    category = DefaultBlockList.categoryOf(
                        packageName = pkg,
                        info = info.activityInfo?.applicationInfo,
                    ),
                )
            )
        }
        return apps
    }

    private fun loadRealmApps(context: Context): ArrayList<AppBlockItem> {
        val selfPkg = context.packageName
        val apps = ArrayList<AppBlockItem>(64)
        Realm.getDefaultInstance().use { realm ->
            realm.where(UserAppRealm::class.java).findAll().forEach { row ->
                val pkg = row.appPackage ?: return@forEach
                if (pkg == selfPkg) return@forEach
                if (PackageInstallerGuard.pkgInstallerSet.contains(pkg)) return@forEach
                val label = row.appName?.takeIf { it.isNotBlank() } ?: pkg
                apps.add(
                    AppBlockItem(
                        packageName = pkg,
                        appName = label,
                        blocked = false,
                        category = DefaultBlockList.categoryOf(packageName = pkg),
                    )
                )
            }
        }
        return apps
    }

    // Prefers the stored app list; falls back to querying launcher activities when it is empty.
    fun getCachedApps(context: Context): List<AppBlockItem> {
        // This fast path takes no lock, and the second check inside synchronized stops two threads
        // from both loading.
        cachedApps?.let { return it }
        synchronized(this) {
            cachedApps?.let { return it }
            // An empty result is still stored as a non-null list, so it stays cached until
            // invalidate is called.
            val loaded = loadRealmApps(context).ifEmpty { loadLauncherApps(context) }
            cachedApps = loaded
            return loaded
        }
    }

    fun invalidate() {
        cachedApps = null
    }

    fun isWarm(): Boolean = cachedApps != null

    fun snapshot(context: Context, blocked: Set<String>): List<AppBlockItem> {
        // Returns copies with blocked set when the package is in blocked, so the cached items
        // themselves keep blocked = false.
        return getCachedApps(context).map { it.copy(blocked = blocked.contains(it.packageName)) }
    }

    fun warmUp(context: Context) {
        getCachedApps(context.applicationContext)
    }
}
