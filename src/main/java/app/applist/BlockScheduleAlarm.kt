/*
 * Keeps one exact wake-up alarm at the next start or end of any block time range, delivered to
 * AppBlockAlarmReceiver.
 */
package app.applist

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.syvinor.applock.appbase.application.App
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.business.appblock.AppBlockAlarmReceiver
import java.util.Calendar

object BlockScheduleAlarm {

    private const val ACTION = "com.syvinor.applock.action.APP_BLOCK_SCHEDULE"
    private const val REQUEST_CODE = 71001

    fun reschedule(context: Context = App.instance) {
        val am = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager ?: return
        val pending = PendingIntent.getBroadcast(
            context,
            REQUEST_CODE,
            Intent(context, AppBlockAlarmReceiver::class.java).setAction(ACTION),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
        // Cancelling first clears any old alarm even when a check below returns early without
        // scheduling.
        am.cancel(pending)
        if (!OemPermissionGuide.hasExactAlarm()) return
        if (!AppPreference.appBlockOnboardingDone) return
        val ranges = BlockScheduleRepository.getTimeRanges()
        if (ranges.isEmpty()) return

        val nowMs = System.currentTimeMillis()
        val cal = Calendar.getInstance()
        val nowMinute = (cal[Calendar.HOUR_OF_DAY] * 60 + cal[Calendar.MINUTE])
        // Each range contributes its start and end minutes, and duplicates collapse so a shared
        // boundary gives one trigger.
        val triggers = ranges.flatMap { listOf(it.startMinuteOfDay, it.endMinuteOfDay) }
            .distinct().sorted()
        // Picks the first boundary strictly after now, else wraps to the earliest one: a range of
        // 540 to 1020 at 18:30 (1110) yields 540.
        val triggerMinute = triggers.firstOrNull { it > nowMinute } ?: triggers.firstOrNull() ?: return
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MILLISECOND, 0)
        cal.set(Calendar.HOUR_OF_DAY, triggerMinute / 60)
        cal.set(Calendar.MINUTE, triggerMinute % 60)
        var at = cal.timeInMillis
        // A wrapped boundary at or before the current time moves to the same minute tomorrow, as
        // 9:00 does when chosen at 18:30.
        if (at <= nowMs) {
            cal.add(Calendar.DAY_OF_YEAR, 1)
            at = cal.timeInMillis
        }
        try {
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, pending)
        } catch (_: SecurityException) {
            // Exact alarm not permitted; nothing is scheduled.
        }
    }
}
