/*
 * Reports the device's SIM and network country codes together with lock-screen counts, keeping its
 * counters in a private preferences file. onLockScreenShown() is the entry point. For a fresh
 * install it calls reportGeoIfDue(), which counts locks during a window measured from install time
 * and then sends a single event. For an updated app it calls trackLockInWindow(), whose rolling
 * window opens at the first lock after the previous one expired. Both paths share the lock counter
 * key.
 */
package app.analytics

import android.content.Context

import androidbase.analytics.EventNames
import androidbase.telephone.Telephone

import app.config.RemoteConfigReader

import com.syvinor.applock.appbase.application.App

object GeoVerifyTracker {

    private const val FILE = "geo_verify"
    private const val KEY_SENT = "sent"
    private const val KEY_WINDOW_START = "window_started_at"
    private const val KEY_LOCKS_IN_WINDOW = "locks_in_window"
    private const val KEY_STACK_DAY = "stack_day"
    private const val KEY_SIM_AT_INSTALL = "sim_at_install"

    /**
     * Any failure in the lookup gives an empty string, so callers never see an exception.
     */
    internal fun netCc(): String =
        try { Telephone.instance.getNetworkCountryCode(App.instance) } catch (_: Throwable) { "" }

    internal fun simCc(): String =
        try { Telephone.instance.getSimCountryCode(App.instance) } catch (_: Throwable) { "" }

    fun sendGeoEvent(locks: Int, eventName: String, simAtInstall: String) {
AnalyticsLogger.logEvent(
    AnalyticsEvent(
        eventName, mapOf(
            "sim_cc" to simCc(),
            "net_cc" to netCc(),
            "locks_24h" to locks.toString(),
            "sim_at_install" to simAtInstall
        )
    )
)
}

    fun reportGeoIfDue() {
        val prefs = App.instance.getSharedPreferences(FILE, Context.MODE_PRIVATE)
        // Once KEY_SENT is set this method does nothing further, even when no event was sent.
        if (prefs.getBoolean(KEY_SENT, false)) return

        val now = System.currentTimeMillis()
        // When the install time is unknown (0 on failure), the method returns without counting.
        val installMs = InstallTracker.installedAtMs().takeIf { it > 0 } ?: return
        val windowHours = RemoteConfigReader.getGeoVerifyWindowHours()
        // Hours to milliseconds: for example, 24 gives 86,400,000.
        val windowMs = windowHours * 3_600_000L

        // The SIM country is captured on the first call only, so the later event can report it
        // next to the current one.
        if (!prefs.contains(KEY_SIM_AT_INSTALL)) {
            prefs.edit().putString(KEY_SIM_AT_INSTALL, simCc()).apply()
        }

        if (now - installMs <= windowMs) {
            prefs.edit().putInt(KEY_LOCKS_IN_WINDOW, prefs.getInt(KEY_LOCKS_IN_WINDOW, 0) + 1).apply()
            return
        }

        // KEY_SENT is set before the minimum-lock check. An install with too few locks is
        // therefore never reported on a later call.
        prefs.edit().putBoolean(KEY_SENT, true).apply()
        val locks = prefs.getInt(KEY_LOCKS_IN_WINDOW, 0)
        if (locks < RemoteConfigReader.getGeoVerifyMinLocks()) return

        var eventName: String = EventNames.v2_lockscreen_geo_verified.name
        val named = RemoteConfigReader.getGeoVerifyNamedCc()
        if (named.isNotEmpty()) {
            // The SIM code is tried first, then the network code. For example, " US" becomes "us".
            // If "us" is in the named list, the event name gains the suffix "_us". Otherwise the
            // rejected name is used.
            val cc = simCc().ifEmpty { netCc() }.trim().lowercase()
            eventName = if (cc.isNotEmpty() && cc in named) "${eventName}_$cc"
                        else EventNames.v2_lockscreen_geo_rejected.name
        }
        sendGeoEvent(locks,eventName, prefs.getString(KEY_SIM_AT_INSTALL, "") ?: "")
    }

    fun trackLockInWindow() {
        val prefs = App.instance.getSharedPreferences(FILE, Context.MODE_PRIVATE)
        val windowMs = RemoteConfigReader.getGeoVerifyWindowHours() * 3_600_000L
        val now = System.currentTimeMillis()
        val start = prefs.getLong(KEY_WINDOW_START, 0L)

        // A lock counts as the first in a new window when no window has started or the last one
        // has expired. This resets the count to 1 and clears the stack marker.
        if (start == 0L || now - start > windowMs) {
            prefs.edit()
                .putLong(KEY_WINDOW_START, now)
                .putInt(KEY_LOCKS_IN_WINDOW, 1)
                .putLong(KEY_STACK_DAY, 0L)
                .apply()
            return
        }

        val locks = prefs.getInt(KEY_LOCKS_IN_WINDOW, 0) + 1
        prefs.edit().putInt(KEY_LOCKS_IN_WINDOW, locks).apply()
        // The check is for equality, not >=, so only the lock that reaches the minimum sends.
        // KEY_STACK_DAY holding this window's start keeps the same window from sending twice.
        // Example: with a minimum of 3, the third lock inside one window sends the event.
        if (locks == RemoteConfigReader.getGeoVerifyMinLocks() &&
            prefs.getLong(KEY_STACK_DAY, 0L) != start) {
            prefs.edit().putLong(KEY_STACK_DAY, start).apply()
            sendGeoEvent(locks,EventNames.v2_lockscreen_geo_verified_stack.name, "")
        }
    }

    fun onLockScreenShown() {
        try {
            if (!RemoteConfigReader.isGeoVerifyEnabled()) return
            // Throwables are swallowed so that a tracking failure cannot disturb the caller.
            if (InstallTracker.hasBeenUpdated()) trackLockInWindow() else reportGeoIfDue()
        } catch (_: Throwable) {
        }
    }
}
