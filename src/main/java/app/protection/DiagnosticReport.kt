/*
 * Gathers the app's protection state into a DiagnosticSnapshot and turns it into two outputs: a
 * flat map of short tokens for analytics events and a multi-section plain-text report. snapshot is
 * the shared source. analyticsParams and report each call it once and read its conditions,
 * environment and power lists, joined in that order. report then adds live probes of its own: the
 * usage-access appops mode, daily usage rows, clock settings, recent foreground events, process
 * exit records, the last protection gap and a logcat tail. The probes wrapped in runCatching or
 * try print a marker or drop their section instead of throwing.
 */
package app.protection

import android.app.ActivityManager
import android.app.AppOpsManager
import android.app.ApplicationExitInfo
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.os.Build
import android.provider.Settings

import androidx.core.app.NotificationManagerCompat

import com.syvinor.applock.appbase.application.App
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.appbase.storage.SP
import com.syvinor.applock.business.lock.ConstLockScreen
import com.syvinor.applock.business.lock.ProtectionDiagnostics

import blocksetup.AppBlockSetup as AppBlockConfig
import app.applist.OemPermissionGuide
import app.power.PowerSaveHelper
import ie.AppOpsCompat
import app.monitor.PermissionChecker
import com.syvinor.applock.device.DeviceGroupProvider
import app.image2.LauncherUtils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Collects the protection diagnostics: a status snapshot, compact analytics params and a
 * plain-text report.
 */
object DiagnosticReport {

    /** logcat filter specs: the app's own tags verbose, runtime errors, everything else silent. */
    private val LOG_FILTER_SPECS = listOf(
        "AppBlock:V",
        "ProtectionDiag:V",
        "LockScreenDialog:V",
        "FingerPrintHelperActivity:V",
        "AndroidRuntime:E",
        "*:S",
    )

    /** A single-token status for an analytics param: "y"/"n". */
    private fun statusOf(items: List<DiagnosticItem>, check: ProtectionDiagnostics.Check): String {
        // A check missing from the list reports "n", the same as a failed one. For example,
        // BATTERY_OPT is missing when the power state could not be read, so analytics cannot tell
        // absent from failing.
        val item = items.firstOrNull { it.check == check }
        return if (item != null && item.ok) "y" else "n"
    }

    /**
     * Status params attached to analytics events:
     *   lock_ready / svc / usage / overlay / noti / batt_opt / bg_restricted / bucket /
     *   first_block / autostart / moto_batt and, when given, phase.
     *
     * Any failure yields only `lock_ready = unknown`.
     */
    fun analyticsParams(
        context: Context = App.instance.applicationContext,
        phase: String? = null,
    ): Map<String, String> {
        // A throw from snapshot or from the preference reads below falls through to the catch, so
        // callers get either the full map or the single lock_ready entry.
        return try {
            val snap = snapshot(context)
            val all = snap.conditions + snap.environment + snap.power
            val item = { chk: ProtectionDiagnostics.Check -> all.firstOrNull { it.check == chk } }
            buildMap {
                put("lock_ready", if (snap.lockReady) "y" else "n")
                put("svc", statusOf(all, ProtectionDiagnostics.Check.SERVICE))
                put("usage", statusOf(all, ProtectionDiagnostics.Check.USAGE_ACCESS))
                put("overlay", statusOf(all, ProtectionDiagnostics.Check.OVERLAY))
                put("noti", statusOf(all, ProtectionDiagnostics.Check.NOTIFICATION))
                put("batt_opt", statusOf(all, ProtectionDiagnostics.Check.BATTERY_OPT))
                put("bg_restricted", statusOf(all, ProtectionDiagnostics.Check.BACKGROUND_RESTRICTED))
                // bucket carries the detail text, such as "FREQUENT" or a raw number, instead of
                // y/n. It is "-" when there is no STANDBY_BUCKET item, which happens when snapshot
                // could not read the power state.
                put("bucket", item(ProtectionDiagnostics.Check.STANDBY_BUCKET)?.detail ?: "-")
                put("first_block", snap.firstFailure?.check?.name ?: "none")

                // "na" when the check does not apply, otherwise whether the notice is still pending.
                val hasAutostart = all.any { it.check == ProtectionDiagnostics.Check.OEM_AUTOSTART }
                // The pending flag is read even when the check is absent, but it only matters when
                // hasAutostart is true. In that case true maps to "not_sent" and false to "sent".
                val autostartPending: Boolean = SP.instance.getIsFirstAutoStart(context)
                put("autostart", if (!hasAutostart) "na" else if (autostartPending) "not_sent" else "sent")

                // This is the same three-way token as autostart, for the battery-care check that
                // snapshot adds only when needsMotorolaBatteryCare reports true.
                val hasBatteryCare = all.any { it.check == ProtectionDiagnostics.Check.MOTOROLA_BATTERY_CARE }
                val batteryCarePending: Boolean = SP.instance.getIsFirstMotorolaBatteryCare(context)
                put("moto_batt", if (!hasBatteryCare) "na" else if (batteryCarePending) "not_sent" else "sent")

                // A null phase leaves the key out entirely rather than storing an empty value.
                if (phase != null) {
                    put("phase", phase)
                }
            }
        } catch (e: Throwable) {
            mapOf("lock_ready" to "unknown")
        }
    }

    /** Maps an [ApplicationExitInfo] reason code to a readable label; other codes show as `reason=N`. */
    private fun reasonName(reason: Int): String = when (reason) {
        ApplicationExitInfo.REASON_EXIT_SELF -> "EXIT_SELF"
        ApplicationExitInfo.REASON_SIGNALED -> "SIGNALED (killed externally)"
        ApplicationExitInfo.REASON_LOW_MEMORY -> "LOW_MEMORY"
        ApplicationExitInfo.REASON_CRASH -> "CRASH (app exception)"
        ApplicationExitInfo.REASON_CRASH_NATIVE -> "CRASH_NATIVE"
        ApplicationExitInfo.REASON_ANR -> "ANR"
        ApplicationExitInfo.REASON_INITIALIZATION_FAILURE -> "INIT_FAILURE"
        ApplicationExitInfo.REASON_PERMISSION_CHANGE -> "PERMISSION_CHANGE (restart after grant change)"
        ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE -> "EXCESSIVE_RESOURCE"
        ApplicationExitInfo.REASON_USER_REQUESTED -> "USER_REQUESTED (user/launcher killed)"
        ApplicationExitInfo.REASON_USER_STOPPED -> "USER_STOPPED"
        ApplicationExitInfo.REASON_DEPENDENCY_DIED -> "DEPENDENCY_DIED"
        ApplicationExitInfo.REASON_OTHER -> "OTHER (OEM policy etc.)"
        else -> "reason=$reason"
    }

    /**
     * Recent process exit records of this app from [ActivityManager.getHistoricalProcessExitReasons]
     * (at most [maxNum]). API 30+; older systems and failures return an empty list.
     */
    fun exitReasons(context: Context, maxNum: Int = 5): List<String> {
        // getHistoricalProcessExitReasons exists only from API 30 (R), so older systems return
        // before touching ActivityManager.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return emptyList()
        return try {
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // pid 0 requests records for all processes of the package, capped at maxNum.
            am.getHistoricalProcessExitReasons(context.packageName, 0, maxNum)
                .map { e ->
                    val importance = when (e.importance) {
                        ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND -> "FOREGROUND"
                        ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE -> "FGS"
                        ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE -> "VISIBLE"
                        ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE -> "SERVICE"
                        ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED -> "CACHED"
                        else -> e.importance.toString()
                    }
                    // Only month, day and time are shown, with no year. Locale.US keeps the
                    // formatting independent of the device locale.
                    val time = SimpleDateFormat("MM-dd HH:mm:ss", Locale.US).format(Date(e.timestamp))
                    // A null or blank description adds nothing. Otherwise it is appended in quotes
                    // after two spaces, so each line reads time, reason label, imp=… and the
                    // optional quote.
                    val desc = e.description?.takeIf { it.isNotBlank() }?.let { "  \"$it\"" } ?: ""
                    "$time  ${reasonName(e.reason)}  imp=$importance$desc"
                }
        } catch (t: Throwable) {
            // Any failure, including the service cast, yields an empty list, and report then
            // leaves out the exit section.
            emptyList()
        }
    }

    /**
     * Foreground events ([UsageEvents.Event.ACTIVITY_RESUMED]) of all apps within the last
     * [windowMs], rendered as package plus age in seconds, keeping only the latest 6 (oldest first).
     * Returns an empty list when usage stats cannot be queried.
     */
    fun recentForegroundEvents(context: Context, windowMs: Long = 20_000L): List<String> {
        // Both the service lookup and the query return an empty list on failure, which report
        // prints the same as having no events.
        val usm = runCatching {
            context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        }.getOrNull() ?: return emptyList()
        val now = System.currentTimeMillis()
        // The end bound runs 2,000 ms past now, so events stamped just after the currentTimeMillis
        // read are still included.
        val events = runCatching { usm.queryEvents(now - windowMs, now + 2000) }
            .getOrNull() ?: return emptyList()
        val out = ArrayDeque<String>()
        // One Event instance is refilled by each getNextEvent call, so its fields are read before
        // the next iteration overwrites them.
        val ev = UsageEvents.Event()
        while (events.hasNextEvent()) {
            events.getNextEvent(ev)
            if (ev.eventType == UsageEvents.Event.ACTIVITY_RESUMED) {
                // Age is whole seconds by integer division. An event 7,500 ms older than now gives
                // "+7s".
                out.addLast("${ev.packageName} +${(now - ev.timeStamp) / 1000}s")
                // This caps the deque at 6. The seventh resume pushes out the earliest, so the
                // result keeps the latest six in the order the iterator yielded them.
                if (out.size > 6) out.removeFirst()
            }
        }
        return out.toList()
    }

    /** Builds the full diagnostic report text. */
    fun report(context: Context = App.instance.applicationContext): String {
        // One snapshot feeds both the headline lines and the per-check lines, so they agree within
        // a single report.
        val snapshot = snapshot(context)
        val sb = StringBuilder()

        sb.append("[Device] ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL)
            .append(" / Android ").append(Build.VERSION.RELEASE)
            .append(" (SDK ").append(Build.VERSION.SDK_INT).append(")\n")
        sb.append("[App] 19.2.1 (193) / ")
            .append(Locale.getDefault().toLanguageTag())
            .append(" / ").append(if (AppPreference.memberShipStatus) "PRO" else "Free").append('\n')
        sb.append('\n')
        sb.append("App lock  : ").append(if (snapshot.lockReady) "ready" else "NOT ready").append('\n')
        sb.append("App block : ").append(
            if (!snapshot.blockCredentialsReady) "not set up" else "ready",
        ).append('\n')

        // Printed only when the snapshot has a firstFailure.
        snapshot.firstFailure?.let {
            sb.append("-> first blocker: ").append(it.label).append('\n')
        }
        sb.append('\n')

        val allChecks = snapshot.conditions + snapshot.environment + snapshot.power
        // O marks a passing check and X a failing one. An empty detail adds no parentheses. For
        // example, bucket 40 prints "  X  Standby bucket  (RARE)".
        allChecks.forEach { item ->
            sb.append(if (item.ok) "  O  " else "  X  ").append(item.label)
            if (item.detail.isNotEmpty()) {
                sb.append("  (").append(item.detail).append(')')
            }
            sb.append('\n')
        }

        // Usage-access detail: raw appops mode, whether usage stats are readable, and clock settings.
        sb.append('\n')
        sb.append("[Usage access detail]\n")
        sb.append("  appops        : ").append(
            runCatching {
                val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
                val mode = AppOpsCompat.usageStatsMode(
                    appOps, context.applicationInfo.uid, context.packageName,
                )
                when (mode) {
                    AppOpsManager.MODE_ALLOWED -> "allow"
                    AppOpsManager.MODE_IGNORED -> "ignored"
                    AppOpsManager.MODE_ERRORED -> "errored"
                    AppOpsManager.MODE_DEFAULT -> "default"
                    else -> mode.toString()
                }
            }.getOrDefault("query failed"),
        ).append('\n')
        // Counts daily usage-stat rows over the last 86,400,000 ms (24 h). A null list counts as 0
        // rows, and an exception prints "failed".
        sb.append("  aggregate(24h): ").append(
            runCatching {
                val usm = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
                val now = System.currentTimeMillis()
                (usm.queryUsageStats(
                    UsageStatsManager.INTERVAL_DAILY, now - 86_400_000L, now,
                )?.size ?: 0)
            }.fold(
                onSuccess = { "$it rows" },
                onFailure = { "failed" },
            ),
        )
        sb.append("\n  auto time     : ").append(
            runCatching {
                // AUTO_TIME defaults to 0 when unset, and a read failure also becomes false, so
                // both cases show OFF (manual).
                Settings.Global.getInt(context.contentResolver, Settings.Global.AUTO_TIME, 0) == 1
            }.getOrDefault(false).let { if (it) "on" else "**OFF (manual)**" },
        ).append('\n')
        sb.append("  device time   : ")
            .append(SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date()))
        sb.append("\n\n[Recent foreground events] ")
        val fg = recentForegroundEvents(context)
        // An empty list can mean no resumes in the last 20 s or a failed query; both print the
        // same warning.
        if (fg.isEmpty()) {
            sb.append("none -- no detection input (lock cannot appear)")
        } else {
            sb.append(fg.size).append("\n  ").append(fg.joinToString("\n  "))
        }
        sb.append('\n')

        // Each of the remaining sections is written only when its source returns something
        // non-empty.
        val exits = exitReasons(context)
        if (exits.isNotEmpty()) {
            sb.append("\n[Recent process exits]\n")
            exits.forEach { sb.append("  ").append(it).append('\n') }
        }

        // The stored gap text is appended as one indented line under its header.
        val lastGap = ProtectionGapMonitor.lastReport()
        if (lastGap.isNotEmpty()) {
            sb.append("\n[Last protection gap]\n  ").append(lastGap).append('\n')
        }

        // Its header states the actual number of lines returned, which can be fewer than the
        // requested 60.
        val tail = logTail()
        if (tail.isNotEmpty()) {
            sb.append("\n[App log, last ").append(tail.size).append(" lines]\n")
            tail.forEach { sb.append("  ").append(it).append('\n') }
        }
        return sb.toString()
    }

    /** Collects the lock conditions, the runtime environment and the power-related checks. */
    fun snapshot(context: Context = App.instance.applicationContext): DiagnosticSnapshot {
        val sp = SP.instance
        val lockType = sp.getLockscreen_lockType(context)
        val lockPassword = sp.getLockscreen_lockPassword(context)
        // These five conditions must all pass for lockReady. Their order only affects display.
        val conditions = listOf(
            DiagnosticItem(
                ProtectionDiagnostics.Check.LOCK_SETUP, "Lock setup complete", sp.getLockSettingCompleted(context),
            ),
            DiagnosticItem(
                ProtectionDiagnostics.Check.LOCK_TYPE,
                "Lock type",
                lockType != ConstLockScreen.LOCK_TYPE.none.NUM,
                when (lockType) {
                    // Any type other than none passes, so an unrecognized number still counts as
                    // set and shows as unknown(N).
                    ConstLockScreen.LOCK_TYPE.none.NUM -> "none"
                    ConstLockScreen.LOCK_TYPE.pattern.NUM -> "pattern"
                    ConstLockScreen.LOCK_TYPE.pin.NUM -> "PIN"
                    ConstLockScreen.LOCK_TYPE.password.NUM -> "password"
                    else -> "unknown($lockType)"
                },
            ),
            DiagnosticItem(ProtectionDiagnostics.Check.PASSWORD, "Password set", !lockPassword.isNullOrEmpty()),
            DiagnosticItem(
                ProtectionDiagnostics.Check.PASSWORD_RECOVERY,
                "Password recovery set",
                sp.get_hasSetPasswordRecoverySet(context),
            ),
            DiagnosticItem(ProtectionDiagnostics.Check.APP_LIST, "App list confirmed", sp.get_hasUserAppList(context)),
        )

        // Order matters here. lockReady takes the first three entries (service, usage access,
        // overlay), so Notifications never affects readiness, and reordering this list would
        // change which checks do.
        val environment = listOf(
            DiagnosticItem(
                ProtectionDiagnostics.Check.SERVICE,
                "LockerService running",
                LauncherUtils.isLockServiceRunningCheck(),
            ),
            DiagnosticItem(
                ProtectionDiagnostics.Check.USAGE_ACCESS,
                "Usage access",
                PermissionChecker.hasPermissionsForAppOpsManager(),
            ),
            DiagnosticItem(
                ProtectionDiagnostics.Check.OVERLAY,
                "Display over other apps",
                PermissionChecker.hasPermissionsForOverlays(),
            ),
            DiagnosticItem(
                ProtectionDiagnostics.Check.NOTIFICATION,
                "Notifications",
                NotificationManagerCompat.from(context).areNotificationsEnabled(),
                "off = cannot warn the user when protection stops",
            ),
        )

        // A failure reading the power state drops the three power checks below rather than failing
        // the snapshot. Only the device group item is then present, plus any autostart or
        // battery-care item.
        val powerState = runCatching { PowerSaveHelper.snapshot(context) }.getOrNull()
        val power = ArrayList<DiagnosticItem>()
        // This item is always ok; it only carries the device group name as its detail.
        power.add(
            DiagnosticItem(
                ProtectionDiagnostics.Check.DEVICE_GROUP, "Device group", true, DeviceGroupProvider.deviceGroup.name,
            ),
        )
        if (powerState != null) {
            power.add(
                DiagnosticItem(
                    ProtectionDiagnostics.Check.BATTERY_OPT,
                    "Battery optimization exempt",
                    powerState.isIgnoringBatteryOptimizations,
                ),
            )
            power.add(
                DiagnosticItem(
                    ProtectionDiagnostics.Check.BACKGROUND_RESTRICTED,
                    "Background not restricted",
                    !powerState.isBackgroundRestricted,
                ),
            )
            // Standby buckets up to FREQUENT (30) count as fine.
            val bucketOk = powerState.appStandbyBucket <= 30
            val bucket = powerState.appStandbyBucket
            // A value outside the five named buckets keeps its number as the name and passes only
            // if it is at most 30.
            val bucketName = when (bucket) {
                10 -> "ACTIVE"
                20 -> "WORKING_SET"
                30 -> "FREQUENT"
                40 -> "RARE"
                45 -> "RESTRICTED"
                else -> bucket.toString()
            }
            power.add(DiagnosticItem(ProtectionDiagnostics.Check.STANDBY_BUCKET, "Standby bucket", bucketOk, bucketName))
        }

        // Both unverifiable checks below are always ok=false. Their detail gains this suffix once
        // the first-time preference flag reads false.
        val noticeShown = "; notice shown before"
        if (OemPermissionGuide.needsOemAutostart()) {
            val detail = "OS does not report the grant" +
                if (SP.instance.getIsFirstAutoStart(context)) "" else noticeShown
            power.add(
                DiagnosticItem(ProtectionDiagnostics.Check.OEM_AUTOSTART, "Autostart (cannot verify)", false, detail),
            )
        }
        // A throw from the battery-care probe counts as not needed, so the item is simply absent.
        if (runCatching { OemPermissionGuide.needsMotorolaBatteryCare(context) }.getOrDefault(false)) {
            val detail = "OS does not report the grant" +
                if (SP.instance.getIsFirstMotorolaBatteryCare(context)) "" else noticeShown
            power.add(
                DiagnosticItem(
                    ProtectionDiagnostics.Check.MOTOROLA_BATTERY_CARE, "Battery care (cannot verify)", false, detail,
                ),
            )
        }

        // The lock is ready when every condition and the first three environment checks pass.
        val lockReady = conditions.all { it.ok } && environment.take(3).all { it.ok }
        // Block readiness needs both the stored block configuration and the finished onboarding
        // flag. It does not depend on any of the lock checks.
        val blockReady = AppBlockConfig.isConfigured(context) && AppPreference.appBlockOnboardingDone
        return DiagnosticSnapshot(lockReady, blockReady, conditions, environment, power)
    }

    fun logIfChanged(context: Context = App.instance.applicationContext) {
        // No-op.
    }

    /**
     * The last [maxLines] logcat lines of this process, limited to [LOG_FILTER_SPECS].
     * Returns an empty list on failure.
     */
    fun logTail(maxLines: Int = 60): List<String> = runCatching {
        // Filtering by this process's pid keeps other processes' lines out, even for the shared
        // AndroidRuntime tag.
        val pid = android.os.Process.myPid()
        // -d dumps the buffer and exits instead of streaming, -v time adds timestamps, and -t
        // keeps the last maxLines lines. The filter specs follow as trailing arguments. Because -t
        // applies before the header lines are dropped, fewer than maxLines may come back.
        val proc = Runtime.getRuntime().exec(
            arrayOf("logcat", "-d", "-v", "time", "--pid=$pid", "-t", maxLines.toString()) + LOG_FILTER_SPECS,
        )
        try {
            // useLines closes the reader once toList has consumed the sequence. The buffer header
            // lines that logcat prints are filtered out.
            proc.inputStream.bufferedReader().useLines { lines ->
                lines.filterNot { it.startsWith("--------- beginning of") }.toList()
            }
        } finally {
            // destroy runs even if reading throws, and the outer runCatching turns any failure,
            // including exec itself, into an empty list.
            proc.destroy()
        }
    }.getOrDefault(emptyList())
}
