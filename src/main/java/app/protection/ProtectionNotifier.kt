/*
 * Posts and clears this app's protection-related notifications: a recovery notice when the overlay
 * and usage-access permissions stay missing, a recovery notice when starting the foreground
 * service keeps being denied, and a notice about a gap in protection. Each path keeps a
 * first-failure timestamp and a last-shown timestamp in AppPreference, waits 10 minutes past the
 * first failure, then repeats at most once per 48 hours. The success paths, a healthy permission
 * check or onServiceStarted, cancel the matching notification and reset both timestamps to 0,
 * which restarts the whole cycle. Every posting goes through the private notify, and its Boolean
 * result decides whether the last-shown time is recorded.
 */
package app.protection

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.appbase.stringresource.SRMapper
import androidx.core.app.NotificationManagerCompat
import app.monitor.PermissionChecker

/**
 * 보호/복구 알림.
 */
object ProtectionNotifier {

    /**
     * Intent extra set to true only on the gap notice's launch intent, so the opened screen can
     * tell that the user came from that notice.
     */
    const val EXTRA_FROM_GAP_NOTICE = "from_protection_gap_notice"
    /**
     * Fixed notification IDs: posting again with the same ID replaces the earlier notification,
     * and cancel() removes it by ID.
     */
    private const val ID_DENIED = 9101
    private const val ID_RECOVERY = 9102
    private const val ID_GAP = 9103
    /**
     * 48 × 60 × 60 × 1000 = 172,800,000 ms, the 48-hour minimum gap between two recovery notices
     * of the same kind.
     */
    private const val COOLDOWN_MS = 48L * 60 * 60 * 1000

    private fun notify(
        context: Context,
        id: Int,
        titleRes: Int,
        bodyRes: Int,
        channelId: String,
        alertChannel: Boolean,
        gapNotice: Boolean = false,
        bodyValue: String? = null
    ): Boolean {
        val nm = NotificationManagerCompat.from(context)
        // Returns false before creating a channel, so callers do not record a last-shown time and
        // will try again on their next call.
        if (!nm.areNotificationsEnabled()) return false
        val channel = NotificationChannel(
            channelId,
            SRMapper.instance.getStringValue(
                context, if (alertChannel) R.string.SBUA2181 else R.string.SBUA2066
            ),
            if (alertChannel) NotificationManager.IMPORTANCE_HIGH
            else NotificationManager.IMPORTANCE_DEFAULT
        )
        // Runs on every post so the channel exists before notify; the channel ID is fixed per
        // caller.
        context.getSystemService(NotificationManager::class.java).createNotificationChannel(channel)

        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)?.apply {
            if (gapNotice) putExtra(EXTRA_FROM_GAP_NOTICE, true)
        }
        // The request code is the notification ID, so each notice keeps its own PendingIntent, and
        // FLAG_UPDATE_CURRENT refreshes its extras; with no launch intent the notice has no tap
        // action.
        val pendingIntent = intent?.let {
            PendingIntent.getActivity(
                context, id, it,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        }

        val rawBody = SRMapper.instance.getStringValue(context, bodyRes)
        // Fills the "_value_" placeholder in the body string; for example, bodyValue "3" turns
        // "... _value_ ..." into "... 3 ...".
        val body = if (bodyValue != null) rawBody.replace("_value_", bodyValue) else rawBody

        val builder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.applock_icon)
            .setContentTitle(SRMapper.instance.getStringValue(context, titleRes))
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setPriority(if (alertChannel) NotificationCompat.PRIORITY_HIGH else NotificationCompat.PRIORITY_DEFAULT)
            .setAutoCancel(true)
            .setOnlyAlertOnce(true)
        if (pendingIntent != null) builder.setContentIntent(pendingIntent)

        // Only a SecurityException is caught and reported as false; other exceptions reach the
        // caller.
        return try {
            nm.notify(id, builder.build())
            true
        } catch (e: SecurityException) {
            e.printStackTrace()
            false
        }
    }

    /** 복구 채널로 안내 알림 게시. 게시 성공 여부 반환 */
    fun showRecoveryNotification(
        context: Context,
        id: Int,
        titleRes: Int,
        bodyRes: Int
    ): Boolean {
        return notify(
            context, id, titleRes, bodyRes,
            "ULTRA_APP_LOCK_PROTECTION_RECOVERY", alertChannel = false
        )
    }

    /**
     * 오버레이·사용 정보 접근 권한이 둘 다 있는지 확인.
     * 정상이면 복구 알림을 지우고 추적 초기화.
     * 10분 이상 계속 없으면 재안내를 예약하고 48시간 쿨다운으로 복구 알림.
     */
    fun checkPermissionHealth(context: Context) {
        // Both permissions must be granted; losing either one counts as unhealthy.
        val healthy = PermissionChecker.hasPermissionsForOverlays() &&
            PermissionChecker.hasPermissionsForAppOpsManager()
        val now = System.currentTimeMillis()
        if (healthy) {
            NotificationManagerCompat.from(context).cancel(ID_RECOVERY)
            // Writes only when the value is nonzero, so a healthy check that repeats leaves the
            // preferences unchanged.
            if (AppPreference.permRecoveryNotiLastShownMs != 0L) {
                AppPreference.permRecoveryNotiLastShownMs = 0L
            }
            if (AppPreference.permFirstUnhealthyMs != 0L) {
                AppPreference.permFirstUnhealthyMs = 0L
            }
            return
        }
        // The first unhealthy check only records the time, so one check can never post a notice.
        if (AppPreference.permFirstUnhealthyMs == 0L) {
            AppPreference.permFirstUnhealthyMs = now
            return
        }
        // Example: unhealthy first seen at T, so a check at T+5 min returns here; at T+12 min it
        // posts when last is 0, and a check at T+20 h is then skipped by the cooldown.
        if (now - AppPreference.permFirstUnhealthyMs < 600000L) return
        AppPreference.protectionReguidePending = true
        val last = AppPreference.permRecoveryNotiLastShownMs
        // The time is saved only after a post succeeds, so a failed post is retried on the next
        // check.
        if (last == 0L || (now - last) >= COOLDOWN_MS) {
            if (showRecoveryNotification(
                    context, ID_RECOVERY,
                    R.string.SBUA2067, R.string.SBUA2068
                )
            ) {
                AppPreference.permRecoveryNotiLastShownMs = now
            }
        }
    }

    /**
     * 포그라운드 서비스 시작이 거부된 경우 호출.
     * 첫 거부 후 10분 이상 지나면 재안내를 예약하고,
     * 48시간 쿨다운으로 복구 알림.
     */
    fun onFgsDenied(context: Context) {
        val now = System.currentTimeMillis()
        // Same two-step timing as the permission check, using its own preference keys so the two
        // notices cool down separately.
        if (AppPreference.fgsFirstDenialMs == 0L) {
            AppPreference.fgsFirstDenialMs = now
            return
        }
        if (now - AppPreference.fgsFirstDenialMs < 600000L) return
        AppPreference.protectionReguidePending = true
        val last = AppPreference.fgsRecoveryNotiLastShownMs
        val current = System.currentTimeMillis()
        if (last == 0L || (current - last) >= COOLDOWN_MS) {
            if (showRecoveryNotification(
                    context, ID_DENIED,
                    R.string.SBUA2064, R.string.SBUA2065
                )
            ) {
                AppPreference.fgsRecoveryNotiLastShownMs = current
            }
        }
    }

    /** 서비스 start 성공 = 살아있음 */
    fun onServiceStarted(context: Context) {
        // Cancels the denial notice and zeroes both timestamps, so a later denial again waits 10
        // minutes before any notice.
        ProtectionGapMonitor.markAlive()
        NotificationManagerCompat.from(context).cancel(ID_DENIED)
        if (AppPreference.fgsRecoveryNotiLastShownMs != 0L) {
            AppPreference.fgsRecoveryNotiLastShownMs = 0L
        }
        if (AppPreference.fgsFirstDenialMs != 0L) {
            AppPreference.fgsFirstDenialMs = 0L
        }
    }

    /** 보호 공백 안내가 예정되어 있으면 알림 게시 */
    fun showGapNoticeIfDue(context: Context) {
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) return
        // Checked after the notification setting, so a pending gap notice is consumed only when
        // notifications are enabled.
        if (!ProtectionGapMonitor.consumeGapNoticeIfDue(context, "noti")) return
        // Values of 0 or below are shown as 1.
        val exposedValue = AppPreference.protectionGapUiExposed.coerceAtLeast(1)
        if (notify(
                context, ID_GAP,
                R.string.SBUA2216, R.string.SBUA2217,
                "ULTRA_APP_LOCK_PROTECTION_ALERT", alertChannel = true,
                gapNotice = true, bodyValue = exposedValue.toString()
            )
        ) {
            // 알림이 실제 게시된 경우에만 재안내 예약
            AppPreference.protectionReguidePending = true
        }
    }
}
