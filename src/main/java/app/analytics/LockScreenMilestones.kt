/*
 * Logs lock-screen milestones at 1, 3, 7 and 10 days after install, each at most once, through
 * per-milestone flags in InstallTracker. The two burn methods run once each, guarded by
 * AppPreference flags. They mark as used any flags that should not fire on upgraded installs or
 * for days already passed. logReached() also starts geo tracking on every call.
 */
package app.analytics

import androidbase.analytics.EventNames

import com.syvinor.applock.appbase.storage.AppPreference

import analytics.FacebookEvents

object LockScreenMilestones {

    const val FIRST_FLAG_KEY = "lockscreen"

    /**
     * Each entry holds the minimum days, the analytics event and the Facebook event name. Flag
     * keys are "lockscreen_d" plus the day count, so they must stay in step with both burn and
     * check.
     */
    val milestones = listOf(
        Triple(1L,  EventNames.v2_lockscreen_d1,  "lockscreen_d1"),
        Triple(3L,  EventNames.v2_lockscreen_d3,  "lockscreen_d3"),
        Triple(7L,  EventNames.v2_lockscreen_d7,  "lockscreen_d7"),
        Triple(10L, EventNames.v2_lockscreen_d10, "lockscreen_d10")
    )

    fun burnFirstLockIfNotFreshInstall() {
        val prefs = AppPreference
        if (prefs.lockScreenFirstBackfilled) return
        prefs.lockScreenFirstBackfilled = true
        if (InstallTracker.hasBeenUpdated()) {
            InstallTracker.burn(FIRST_FLAG_KEY)
        }
    }

    fun burnPassedMilestonesOnce() {
        val prefs = AppPreference
        if (prefs.lockScreenMilestoneBackfilled) return
        prefs.lockScreenMilestoneBackfilled = true
        // Example: at day 5, d1 and d3 are burned while d7 and d10 can still fire. At -1 nothing
        // is burned.
        val days = InstallTracker.daysSinceInstall()
        for ((minDays, _, _) in milestones) {
            if (days >= minDays) InstallTracker.burn("lockscreen_d$minDays")
        }
    }

    fun logReached() {
        GeoVerifyTracker.onLockScreenShown()
        // A single call can log several milestones. For example, the first call at day 8 with no
        // backfill logs d1, d3 and d7.
        for ((minDays, v2Event, fbEvent) in milestones) {
            val days = InstallTracker.firstEntryAfterInstallDays("lockscreen_d$minDays", minDays) ?: continue
            AnalyticsLogger.logEvent(
                AnalyticsEvent(
                    v2Event.name, mapOf(
                        "days_since_install" to days.toString(),
                        "sim_cc" to GeoVerifyTracker.simCc(),
                        "net_cc" to GeoVerifyTracker.netCc()
                    )
                )
            )
            FacebookEvents.facebookAppEventLoger(fbEvent)
        }
    }
}
