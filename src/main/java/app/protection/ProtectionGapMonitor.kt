package app.protection

import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsLogger
import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.os.Build
import android.os.SystemClock
import android.provider.Settings
import app.applist.OemPermissionGuide
import app.applist.TaskRunner
import com.syvinor.applock.appbase.application.App
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.appcommon.realm.UserAppRealm
import com.syvinor.applock.device.DeviceGroupProvider
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import app.monitor.PermissionChecker
import notice.NoticeTask
import app.power.PowerSaveHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs

/**
 * Measures gaps in background protection.
 *
 * Heartbeat approach: [markAlive] persists the time of the last heartbeat.
 * When the next heartbeat arrives after a gap longer than [GAP_THRESHOLD_MS],
 * that window is stored as a pending gap. [reportPendingGap] later checks
 * the window with UsageEvents to count how many locked apps were opened
 * during it.
 */
object ProtectionGapMonitor {

    const val SURFACE_DIALOG = "dialog"
    const val SURFACE_NOTIFICATION = "noti"

    /**
     * 45 min = 2,700,000 ms.
     */
    private const val GAP_THRESHOLD_MS = 45 * 60 * 1000L
    /**
     * 7 days = 604,800,000 ms.
     */
    private const val MAX_GAP_REPORT_MS = 7 * 24 * 60 * 60 * 1000L // retention guard
    private val syncLock = Any()

    fun markAlive() {
        val now = System.currentTimeMillis()
        // Wall-clock time of boot. It stays nearly constant across heartbeats of one boot.
        // Example: now 10,000,000 with 4,000,000 ms since boot gives 6,000,000.
        val bootTime = now - SystemClock.elapsedRealtime()
        val appPref = AppPreference

        val lastWall = appPref.protectionAliveWallMs

        // First heartbeat ever, or backwards clock jump: just (re)seed.
        if (lastWall == 0L || now < lastWall) {
            appPref.protectionAliveWallMs = now
            appPref.protectionAliveBootMs = bootTime
            return
        }

        val elapsed = now - lastWall
        if (elapsed < GAP_THRESHOLD_MS) {
            // Normal cadence. Persist only about once a minute to avoid pref churn.
            if (elapsed >= 60_000L) {
                appPref.protectionAliveWallMs = now
                appPref.protectionAliveBootMs = bootTime
            }
            return
        }

        // Gap detected. A changed boot time means the device rebooted inside the window.
        val lastBoot = appPref.protectionAliveBootMs
        // rebooted is true when no boot time was stored or the derived boot time moved by more
        // than 60 s. A manual wall-clock change also shifts the derived boot time, so it reads as
        // a reboot here.
        val rebooted = !(lastBoot != 0L && abs(bootTime - lastBoot) <= 60_000L)
        // After a reboot the window starts no earlier than the boot.
        val effectiveStart = if (rebooted) maxOf(lastWall, bootTime) else lastWall
        // Clamping to the boot time can shrink the gap below the threshold, hence the second
        // check. Example: last heartbeat at T, boot at T+50m, now T+60m gives a 10 min gap, which
        // is not recorded.
        val gapMs = now - effectiveStart

        if (gapMs >= GAP_THRESHOLD_MS) {
            val pendingStart = appPref.protectionGapPendingStartMs
            // With nothing pending, both values are 0 and the span is 0. The pendingStart check
            // covers that case.
            val pendingSpan = appPref.protectionGapPendingEndMs - pendingStart
            // Longest window wins when multiple gaps stack before evaluation.
            if (pendingStart == 0L || pendingSpan < gapMs) {
                appPref.protectionGapPendingStartMs = effectiveStart
                appPref.protectionGapPendingEndMs = now
                appPref.protectionGapPendingRebooted = rebooted
            }
        }

        // Re-seeded after every gap, even one that was not recorded, so the same window is never
        // counted twice.
        appPref.protectionAliveWallMs = now
        appPref.protectionAliveBootMs = bootTime
    }

    // --- Cause attribution: who woke the dead app? -------------------------

    // Last heartbeat as seen at process start, before markAlive overwrites
    // it; its age tells how long the process was dead. Used only while the
    // process is younger than 60 s, and only once.
    @Volatile private var processStartWallMs = -1L
    @Volatile private var processStartElapsedMs = 0L

    /**
     * Must run before the first markAlive of the process, or the snapshot holds the new heartbeat
     * instead of the old one.
     */
    fun snapshotAliveOnProcessStart() {
        processStartWallMs = AppPreference.protectionAliveWallMs
        processStartElapsedMs = SystemClock.elapsedRealtime()
    }

    fun logWakeArrival(type: String, slot: String?) {
        try {
            var start = processStartWallMs
            val processAge = SystemClock.elapsedRealtime() - processStartElapsedMs
            // One-shot: the first call within 60 s of process start uses the snapshot and clears
            // it. Later calls read the stored heartbeat, which markAlive may already have
            // advanced.
            if (start >= 0 && processAge < 60_000L) {
                processStartWallMs = -1L
            } else {
                start = AppPreference.protectionAliveWallMs
            }
            // A stored 0 means no heartbeat was ever written. A backwards clock gives a negative
            // value. Both report "unknown".
            val downtimeMs = if (start == 0L) -1L else System.currentTimeMillis() - start
            val deadFor = when {
                downtimeMs < 0 -> "unknown"
                downtimeMs < 5 * 60_000L -> "0_5m"
                downtimeMs < 15 * 60_000L -> "5_15m"
                downtimeMs < 30 * 60_000L -> "15_30m"
                downtimeMs < 60 * 60_000L -> "30_60m"
                downtimeMs < 4 * 60 * 60_000L -> "1_4h"
                else -> "4h_plus"
            }
            AnalyticsLogger.logEvent(
                AnalyticsEvent(
                    "protection_wake",
                    mapOf(
                        "dead_for" to deadFor,
                        "type" to type,
                        "slot" to slot.orEmpty().ifEmpty { "na" },
                        "topic" to AppPreference.protectionPushTopic.ifEmpty { "none" },
                        "device_group" to DeviceGroupProvider.getDeviceGroup().name
                    )
                ),
                singular = false
            )
        } catch (ignored: Throwable) {
            // Cause attribution is a measurement aid; it must never affect
            // the keep-alive path itself.
        }
    }

    /** Schedules background work for a pending gap or a pending gap notice. */
    fun evaluateAndNotifyAsync(context: Context) {
        val appPref = AppPreference
        // Nothing is scheduled when neither a gap nor a notice is pending.
        if (appPref.protectionGapPendingStartMs == 0L && !appPref.protectionGapUiPending) return
        Schedulers.io().scheduleDirect(NoticeTask(context, 5))
    }

    fun evaluatePendingAsync() {
        val appPref = AppPreference
        if (appPref.protectionGapPendingStartMs == 0L) return
        Schedulers.io().scheduleDirect(TaskRunner(10))
    }

    /**
     * Takes the pending gap, if any, and checks it: skips it when the clock is
     * manual, the app was updated at the gap start or usage access is missing;
     * otherwise counts the apps opened during the gap, records a report and
     * flags the gap notice when locked apps were exposed.
     */
    fun reportPendingGap() {
        val context = App.instance.applicationContext ?: return
        // The pending window is claimed and cleared under the lock before any check. Two callers
        // never evaluate the same gap, and a skipped gap is dropped rather than retried. A pair
        // with end <= start is left in place.
        val span = synchronized(syncLock) {
            val appPref = AppPreference
            val pendingStart = appPref.protectionGapPendingStartMs
            val pendingEnd = appPref.protectionGapPendingEndMs
            if (pendingStart != 0L && pendingEnd > pendingStart) {
                val rebooted = appPref.protectionGapPendingRebooted
                appPref.protectionGapPendingStartMs = 0L
                appPref.protectionGapPendingEndMs = 0L
                appPref.protectionGapPendingRebooted = false
                UptimeSpan(pendingStart, pendingEnd, rebooted)
            } else {
                null
            }
        } ?: return

        var start = span.start
        val end = span.end
        val rebooted = span.rebooted

        val autoTime = runCatching {
            // If the setting cannot be read, the clock is treated as manual. With a manual clock,
            // wall-clock windows cannot be matched to usage events.
            Settings.Global.getInt(context.contentResolver, "auto_time", 0) == 1
        }.getOrDefault(false)
        if (!autoTime) {
            recordGapReport(start, end, "skipped -- manual clock")
            return
        }

        val lastUpdateTime = runCatching {
            context.packageManager.getPackageInfo(context.packageName, 0).lastUpdateTime
        }.getOrDefault(0L)
        // An update kills the process; a gap starting with it is not a protection hole.
        if (lastUpdateTime in start..(start + 20 * 60 * 1000L)) {
            recordGapReport(start, end, "skipped -- app updated at gap start")
            return
        }

        if (!PermissionChecker.hasPermissionsForAppOpsManager()) {
            recordGapReport(start, end, "skipped -- no usage access")
            return
        }

        // ApplicationExitInfo exists only from API 30 (R).
        val exitEvent = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            null
        } else {
            runCatching {
                val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                val exitInfos = activityManager.getHistoricalProcessExitReasons(context.packageName, 0, 0)
                // Takes the first entry in the returned list whose timestamp falls inside the
                // window.
                exitInfos.firstOrNull { it.timestamp in start..end }?.let { info ->
                    val reason = info.reason
                    val token = when (reason) {
                        ApplicationExitInfo.REASON_SIGNALED -> "signaled"
                        ApplicationExitInfo.REASON_LOW_MEMORY -> "low_memory"
                        ApplicationExitInfo.REASON_CRASH,
                        ApplicationExitInfo.REASON_CRASH_NATIVE -> "crash"
                        ApplicationExitInfo.REASON_ANR -> "anr"
                        ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE -> "excessive_resource"
                        ApplicationExitInfo.REASON_USER_REQUESTED -> "user_requested"
                        ApplicationExitInfo.REASON_USER_STOPPED -> "user_stopped"
                        ApplicationExitInfo.REASON_OTHER -> "other"
                        else -> "reason_$reason"
                    }
                    ProcessExitEvent(info.timestamp, token)
                }
            }.getOrNull()
        }
        // A recorded process exit marks the real start of the hole.
        if (exitEvent != null) start = exitEvent.timestampMs

        // Usage events are queried at most 7 days back, but durationMs below still uses the
        // unclipped start.
        val queryStart = maxOf(start, System.currentTimeMillis() - MAX_GAP_REPORT_MS)
        val truncated = queryStart > start

        val usageStatsManager = runCatching {
            context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        }.getOrNull()
        val counts = if (usageStatsManager == null) {
            UsageCounts(0, 0)
        } else {
            // If the query fails, the counts are zero, so neither the notice nor logGap fires.
            val events = runCatching { usageStatsManager.queryEvents(queryStart, end) }.getOrNull()
            if (events == null) {
                UsageCounts(0, 0)
            } else {
                val resumedPackages = HashSet<String>()
                val event = UsageEvents.Event()
                while (events.hasNextEvent()) {
                    events.getNextEvent(event)
                    if (event.eventType == UsageEvents.Event.ACTIVITY_RESUMED) {
                        resumedPackages.add(event.packageName)
                    }
                }
                // Opening this app itself never counts as exposure.
                resumedPackages.remove(context.packageName)
                val lockedPackages = runCatching {
                    // Locked means a row with popupOn set. If the lookup fails, the set is empty
                    // and exposedLocked is 0.
                    Realm.getDefaultInstance().use { realm ->
                        realm.where(UserAppRealm::class.java)
                            .equalTo("popupOn", true)
                            .findAll()
                            .mapNotNull { it.appPackage }
                            .toSet()
                    }
                }.getOrDefault(emptySet())
                // Example: resumed {a, b, c} with locked {b, c, d} gives UsageCounts(3, 2).
                UsageCounts(resumedPackages.size, resumedPackages.count { it in lockedPackages })
            }
        }

        val durationMs = end - start
        val exitReason = when {
            Build.VERSION.SDK_INT < Build.VERSION_CODES.R -> "unsupported"
            exitEvent == null -> "none"
            else -> exitEvent.token
        }
        val truncatedNote = if (truncated) ", window truncated (retention)" else ""
        recordGapReport(
            start,
            end,
            "used=${counts.resumedPackages} apps, locked exposed=${counts.exposedLocked}, exit=$exitReason" +
                ", rebooted=$rebooted$truncatedNote"
        )

        if (counts.resumedPackages > 0) {
            // Without exit info (pre-R) every gap counts; otherwise a reboot or
            // a recorded exit has to confirm that the process was dead.
            val processDeathConfirmed =
                Build.VERSION.SDK_INT < Build.VERSION_CODES.R || rebooted || exitEvent != null
            if (counts.exposedLocked > 0 && processDeathConfirmed) {
                val appPref = AppPreference
                appPref.protectionGapUiPending = true
                // Overwritten, not added to: the notice shows the latest gap's count.
                appPref.protectionGapUiExposed = counts.exposedLocked
            }
            logGap(durationMs, counts.exposedLocked, exitReason, rebooted)
        }
    }

    fun lastReport(): String = AppPreference.protectionGapLastReport

    /**
     * Decides whether the pending gap notice is shown on [ui] now. The notice
     * is dropped when no OEM setting is needed and battery optimizations are
     * already ignored; otherwise it is rate-limited: daily for the first three
     * showings, every two days up to six, then weekly.
     */
    fun consumeGapNoticeIfDue(context: Context, ui: String): Boolean {
        val appPref = AppPreference
        if (!appPref.protectionGapUiPending) return false
        // Resolved only when all three hold. If the battery check fails, it counts as not
        // resolved.
        val resolved = !OemPermissionGuide.needsOemAutostart()
                && !OemPermissionGuide.needsMotorolaBatteryCare(context)
                && runCatching { PowerSaveHelper.isIgnoringOptimizations(context) }
                .getOrDefault(false)
        if (resolved) {
            appPref.protectionGapUiPending = false
            // "resolved" is logged only if the notice was shown at least once.
            if (appPref.protectionGapUiShownCount > 0) logGapUi("resolved", ui)
            return false
        }
        val now = System.currentTimeMillis()
        val lastShown = appPref.protectionGapUiLastShownMs
        // The first showing has no wait. Example: after 4 showings, the next one needs 2 days
        // since the last.
        if (lastShown != 0L) {
            val shownCount = appPref.protectionGapUiShownCount
            val intervalMs = when {
                shownCount < 3 -> 24 * 60 * 60 * 1000L
                shownCount < 6 -> 2 * 24 * 60 * 60 * 1000L
                else -> 7 * 24 * 60 * 60 * 1000L
            }
            if (now - lastShown < intervalMs) return false
        }
        // Cleared on showing, so a later gap must set it again before another notice.
        appPref.protectionGapUiPending = false
        appPref.protectionGapUiLastShownMs = now
        appPref.protectionGapUiShownCount += 1
        logGapUi("shown", ui)
        return true
    }

    fun logGapUi(action: String, ui: String) {
        try {
            AnalyticsLogger.logEvent(
                AnalyticsEvent(
                    "protection_gap_ui",
                    mapOf(
                        "action" to action,
                        "ui" to ui,
                        "shown_count" to AppPreference.protectionGapUiShownCount.toString(),
                        "device_group" to DeviceGroupProvider.getDeviceGroup().name
                    )
                ),
                singular = false
            )
        } catch (ignored: Throwable) {
            // measurement aid only
        }
    }

    fun recordGapReport(startMs: Long, endMs: Long, note: String) {
        // A local formatter per call, so no SimpleDateFormat instance is shared between threads.
        // It uses the device time zone.
        val sdf = SimpleDateFormat("MM-dd HH:mm", Locale.US)
        val appPref = AppPreference
        // Integer division floors. Example: 125 min becomes "2h5m" and 45 min becomes "45m".
        val durationMin = (endMs - startMs) / 60_000
        val durationText = buildString {
            if (durationMin >= 60) append("${durationMin / 60}h")
            append("${if (durationMin >= 60) durationMin % 60 else durationMin}m")
        }
        appPref.protectionGapLastReport =
            "${sdf.format(Date(startMs))} -> ${sdf.format(Date(endMs))} ($durationText)  $note"
    }

    private fun logGap(durationMs: Long, exposedApps: Int, exitReason: String, rebooted: Boolean) {
        // Measurement aid only: analytics must never break the gap evaluation.
        try {
            // Analytics buckets: 45..120m / 2h..8h / 8h..24h / 24h+
            val durationBucket = when {
                // Every duration under 2 h lands in the first bucket.
                durationMs < 2 * 60 * 60 * 1000L -> "45m_2h"
                durationMs < 8 * 60 * 60 * 1000L -> "2h_8h"
                durationMs < 24 * 60 * 60 * 1000L -> "8h_24h"
                else -> "24h_plus"
            }
            val exposedBucket = when {
                exposedApps <= 0 -> "0"
                exposedApps == 1 -> "1"
                exposedApps <= 3 -> "2_3"
                else -> "4_plus"
            }
            AnalyticsLogger.logEvent(
                AnalyticsEvent(
                    "protection_gap",
                    mapOf(
                        "duration" to durationBucket,
                        "exposed" to exposedBucket,
                        "exit" to exitReason,
                        "rebooted" to rebooted.toString(),
                        "device_group" to DeviceGroupProvider.getDeviceGroup().name
                    )
                ),
                singular = false
            )
        } catch (ignored: Throwable) {
            // measurement aid only
        }
    }

    private class ProcessExitEvent(val timestampMs: Long, val token: String)

    private class UptimeSpan(val start: Long, val end: Long, val rebooted: Boolean)

    private class UsageCounts(val resumedPackages: Int, val exposedLocked: Int)

}
