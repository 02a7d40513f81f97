/*
 * Stores one-time flags and reads install and update times from the package manager.
 * isFirstEntry() consumes a flag and burn() sets it without any event. Every package lookup turns
 * failure into a fallback value instead of an exception.
 */
package app.analytics

import android.content.Context

import com.syvinor.applock.appbase.application.App

object InstallTracker {

    private const val PREFS = "af_first_entry"

    fun isFirstEntry(key: String): Boolean {
        // The lock makes the read and the write a single step, so two callers in one process
        // cannot both get true. A key that is missing counts as unconsumed.
        synchronized(this) {
            val p = App.instance.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            return if (p.getBoolean(key, true)) {
                p.edit().putBoolean(key, false).apply()
                true
            } else false
        }
    }

    fun burn(key: String) {
        synchronized(this) {
            App.instance.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit().putBoolean(key, false).apply()
        }
    }

    fun hasBeenUpdated(): Boolean {
        return try {
            val info = App.instance.packageManager
                .getPackageInfo(App.instance.packageName, 0)
            // True only when the app has been updated since its first install.
            info.lastUpdateTime > info.firstInstallTime
        } catch (_: Exception) {
            false
        }
    }

    fun installedAtMs(): Long {
        return try {
            App.instance.packageManager
                .getPackageInfo(App.instance.packageName, 0)
                .firstInstallTime
        } catch (_: Exception) {
            0L
        }
    }

    fun daysSinceInstall(): Long {
        return try {
            val firstInstall = App.instance.packageManager
                .getPackageInfo(App.instance.packageName, 0)
                .firstInstallTime
            ((System.currentTimeMillis() - firstInstall) / (24 * 60 * 60 * 1000))
        } catch (_: Exception) {
            -1L
        }
    }

    fun firstEntryAfterInstallDays(key: String, minDays: Long): Long? {
        val days = daysSinceInstall()
        // The days check comes before isFirstEntry(), so the flag is not consumed early. The value
        // returned is the actual day count, which may be larger than minDays.
        if (days < minDays) return null
        return if (isFirstEntry(key)) days else null
    }
}
