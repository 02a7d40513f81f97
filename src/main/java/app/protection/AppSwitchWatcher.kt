/*
 * Helpers that keep a lock screen in front of a protected app. foregroundPackageNow reads usage
 * stats to find the package used most recently in the last ten seconds. watchForCover polls every
 * half second, at most ten times, and calls the supplied bringToFront whenever that package is in
 * front while the lock screen still shows. The object holds no state, and each watch owns its own
 * Disposable.
 */
package app.protection

import android.app.usage.UsageStats
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import com.syvinor.applock.appbase.application.App
import app.applist2.SettingsFamilyChecker
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

internal object AppSwitchWatcher {

    /**
     * Returns without doing anything for an empty name, for this app's own package, or when no
     * launch intent resolves; settings-family packages are never launched.
     */
    fun bringAppToFront(pkg: String) {
        if (pkg.isEmpty()) return
        if (pkg == App.getInstance().getPackageName()) return
        val isSettingsFamily = SettingsFamilyChecker.isSettingsFamilyPackage(pkg)
        if (!isSettingsFamily) {
            val launchIntent = App.getInstance().applicationContext?.packageManager?.getLaunchIntentForPackage(pkg) ?: return
            // Starting an activity from the application context rather than an activity requires
            // the new-task flag.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                App.getInstance().startActivity(launchIntent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun foregroundPackageNow(): String {
        val now = System.currentTimeMillis()
        val context = App.getInstance().applicationContext
        var manager: UsageStatsManager? = context?.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager?
        if (manager == null) {
            // An empty string means no foreground package was found, whether because the service
            // is missing, the result is null or empty, or the query threw.
            return ""
        }
        try {
            // The most recently used package within the last 10 seconds is taken as the foreground one.
            var query: MutableList<UsageStats>? = manager.queryUsageStats(
                4,
                now - TimeUnit.SECONDS.toMillis(10),
                now
            )
            if (query != null) {
                var latest: UsageStats? = null
                for (u in query) {
                    // The strict less-than keeps the first entry on ties, e.g. last-used times
                    // 200, 300, 300 select the first 300 entry.
                    if (latest == null || latest.getLastTimeUsed() < u.getLastTimeUsed()) {
                        latest = u
                    }
                }
                if (latest != null) {
                    val p = latest.getPackageName()
                    if (p != null) {
                        return p
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    fun watchForCover(pkg: String, isShowing: () -> Boolean, bringToFront: () -> Unit): Disposable? {
        if (pkg.isEmpty()) return null
        // Declared before subscribing so the observer can dispose its own subscription; the first
        // tick only comes after a 500 ms delay.
        var handle: Disposable? = null
        val sub: Disposable? = Observable.interval(
            500L,
            500L,
            TimeUnit.MILLISECONDS
        )
            .take(10)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Stop watching once the lock screen is gone; raise it again while the locked app covers it.
                if (!isShowing()) {
                    handle?.dispose()
                } else if (foregroundPackageNow() == pkg) {
                    bringToFront()
                }
            }
        handle = sub
        return sub
    }
}
