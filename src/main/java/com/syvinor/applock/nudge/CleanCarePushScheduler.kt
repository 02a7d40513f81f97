/*
 * Posts at most one Clean & Care push per run. runOnWorker hands maybeShowNext to a single worker
 * thread and then posts the optional callback to the main thread. maybeShowNext applies an hour
 * gate and a group cooldown, both skippable in QA mode. It then walks the variants from the stored
 * rotation index and builds a candidate for each one. The first candidate that NudgePolicy accepts
 * is shown on the main thread, recorded in history, and the rotation advances past it.
 */
package com.syvinor.applock.nudge

import android.content.Context
import android.os.BatteryManager
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import com.syvinor.applock.business.phonemanager.largefile.LargeFileUtils
import com.syvinor.applock.feature.duplicatefile.DuplicateFileUtil
import com.syvinor.applock.feature.duplicatefile.DuplicateScanner
import com.syvinor.applock.feature.duplicatefile.ScanResult
import app.config.RemoteConfigReader
import app.junk.JunkScanner
import app.nudge.QaBypassControl.INSTANCE as QaBypassControl
import java.util.concurrent.Executors

/**
 * Clean & Care push: xoay vòng [CleanCareVariant] từ rotation index,
 * post variant đầu tiên pass policy + cooldown.
 */
object CleanCarePushScheduler {

    /**
     * One thread, so overlapping runOnWorker calls run their scans and history writes one after
     * another.
     */
    private val executor = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Background gate: external storage được grant + không có visible
     * foreground Activity + device đang sạc + screen off.
     */
    fun canShowInBackground(context: Context): Boolean {
        // isExternalStorageManager needs API 30 (R), so older devices are rejected before it is
        // called.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return false
        if (!Environment.isExternalStorageManager()) return false
        if (ActivityTracker.isInForeground()) return false
        if (!isDeviceCharging(context)) return false
        val pm = context.getSystemService(Context.POWER_SERVICE) as? PowerManager
        // A null PowerManager gives false, because null == false is false, so only a known
        // non-interactive screen passes.
        return pm?.isInteractive == false
    }

    fun runOnWorker(context: Context, onComplete: (() -> Unit)? = null) {
        val appCtx = context.applicationContext
        executor.execute {
            try {
                maybeShowNext(appCtx)
            } finally {
                // Because this is in finally, the callback runs even when maybeShowNext throws.
                mainHandler.post { onComplete?.invoke() }
            }
        }
    }

    /** Walk variants từ rotation index + check scan-derived numbers. */
    fun maybeShowNext(context: Context) {
        val history = NudgeHistory(context)
        val config = RemoteConfigReader
        val policy = NudgePolicy(config, history, context)

        if (!QaBypassControl.bypassHourGate) {
            val hour = java.util.Calendar.getInstance()
                .get(java.util.Calendar.HOUR_OF_DAY)
            // No pushes from 01:00 through 04:59 local time.
            if (hour in 1..4) return
        }

        val cooldownDays = config
            .getLong("nudge_cooldown_cleanup_push_days").toInt()
        // Example: with a 3-day cooldown and the last cleanup push 2 days ago, the run stops here.
        if (!QaBypassControl.isQaModeEnabled &&
            history.daysSinceLastShownInGroup("cleanup_push") < cooldownDays
        ) return

        // Cache scan result cho cả DUPLICATE_PHOTO/DUPLICATE_VIDEO
        // (cùng result, filter category khác). Scan chỉ chạy nếu
        // condition device pass — tránh duplicate scan call.
        var cachedScanResult: ScanResult? = null
        var scanAttempted = false
        // The first call runs the scan and later calls reuse its result. A failed scan stays null
        // and is not retried, since scanAttempted is set before scanning.
        val scanResultProvider: () -> ScanResult? = {
            if (!scanAttempted) {
                scanAttempted = true
                Thread.currentThread().name
                cachedScanResult = runCatching {
                    DuplicateScanner.scan(context.applicationContext)
                }.getOrNull()
            }
            cachedScanResult
        }

        val variants = CleanCareVariant.values()
        // coerceIn keeps a stored index outside 0..size-1 from becoming the start point.
        val startIdx = history.getCleanCareRotationIdx().coerceIn(0, variants.size - 1)
        for (i in variants.indices) {
            // The index wraps around, so with the 10 variants and startIdx 8 the order is 8, 9, 0,
            // 1, …, 7.
            val variant = variants[(startIdx + i) % variants.size]
            val candidate: NudgeItem.CleanCarePush? = when (variant) {
                CleanCareVariant.CHARGING -> if (isDeviceCharging(context)) {
                    NudgeItem.CleanCarePush(variant)
                } else null

                CleanCareVariant.LARGE_FILE -> {
                    if (canShowInBackground(context)) buildLargeFilePush() else null
                }

                CleanCareVariant.DUPLICATE_PHOTO -> buildDuplicateNudge(
                    context, variant, DuplicateFileUtil.FileCategory.Image, scanResultProvider
                )

                CleanCareVariant.DUPLICATE_VIDEO -> buildDuplicateNudge(
                    context, variant, DuplicateFileUtil.FileCategory.Video, scanResultProvider
                )

                CleanCareVariant.JUNK_CLEAN -> buildJunkPushFromStore()

                // Chỉ show khi storage đã dùng >= ngưỡng remote config.
                CleanCareVariant.STORAGE -> {
                    val thresholdPercent = RemoteConfigReader
                        .getLong("nudge_low_storage_threshold_percent").toInt()
                    // Example: a threshold of 85 with 80% used yields no candidate.
                    if (policy.getStorageUsedPercent() < thresholdPercent) null
                    else NudgeItem.CleanCarePush(variant)
                }

                CleanCareVariant.STORAGE_SHRINK,
                CleanCareVariant.HEALTH,
                CleanCareVariant.VAULT,
                CleanCareVariant.UNUSED_APPS -> NudgeItem.CleanCarePush(variant)
            }
            if (candidate == null) continue
            if (!policy.shouldShow(candidate)) continue

            mainHandler.post {
                NudgeController.showPushNotification(context, candidate)
            }
            // History is written right after posting, without waiting for the notification to
            // appear.
            history.saveShown(candidate)
            // The next run starts just after the variant shown here, so a variant shown at index 9
            // stores 0.
            history.setCleanCareRotationIdx((startIdx + i + 1) % variants.size)
            return
        }
    }

    private fun isDeviceCharging(context: Context): Boolean {
        // QA mode treats the device as charging, which also satisfies the charging part of
        // canShowInBackground.
        if (QaBypassControl.isQaModeEnabled) return true
        val bm = context.getSystemService(Context.BATTERY_SERVICE) as? BatteryManager
            ?: return false
        return bm.isCharging
    }

    private fun buildLargeFilePush(): NudgeItem.CleanCarePush? {
        val files = runCatching {
            LargeFileUtils.getLargeFiles(Environment.getExternalStorageDirectory())
        }.getOrNull() ?: return null
        val count = files.size
        // Integer division truncates, so large files totalling under 1 MB give 0 and are rejected
        // on the next line.
        val wastedMb = (files.sumOf { it.size } / (1024L * 1024L)).toInt()
        if (count <= 0 || wastedMb <= 0) return null
        return NudgeItem.CleanCarePush(CleanCareVariant.LARGE_FILE, count, wastedMb)
    }

    private fun buildDuplicateNudge(
        context: Context,
        variant: CleanCareVariant,
        category: DuplicateFileUtil.FileCategory,
        scanResultProvider: () -> ScanResult?
    ): NudgeItem.CleanCarePush? {
        if (!canShowInBackground(context)) return null
        val result = scanResultProvider() ?: return null
        val groups = result.groups.filter { it.category == category }
        // Only files not marked keep are counted, while the size comes from each group's
        // wastedSize.
        val count = groups.sumOf { it.files.count { f -> !f.isKeep } }
        val wastedMb = (groups.sumOf { it.wastedSize } / (1024L * 1024L)).toInt()
        if (count <= 0 || wastedMb <= 0) return null
        return NudgeItem.CleanCarePush(variant, count, wastedMb)
    }

    private fun buildJunkPushFromStore(): NudgeItem.CleanCarePush? {
        val totalBytes = JunkScanner.workerScanSize
        // Bỏ qua khi junk <= 10 MB.
        if (totalBytes <= 10L * 1024L * 1024L) return null
        val sizeMb = (totalBytes / (1024L * 1024L)).toInt()
        if (sizeMb <= 0) return null
        // The count is 0 because only the stored junk size is available.
        return NudgeItem.CleanCarePush(CleanCareVariant.JUNK_CLEAN, 0, sizeMb)
    }
}
