/*
 * Exposes the no-lock window, which AppPreference stores as start and end minutes of the day. The
 * window counts as enabled only when the preference is on and the membership check passes.
 * isActiveNow then tests a given minute against the window through ScheduleRanges, and rangeLabel
 * formats the same two stored values.
 */
package app.jalnobex

import app.billing.MembershipGate
import app.applist.MinuteRange
import app.applist.ScheduleRanges
import com.syvinor.applock.appbase.storage.AppPreference

object NoLockHours {
    val isEnabled: Boolean
        get() = AppPreference.isNoLockHoursEnabled() && MembershipGate.INSTANCE.effectiveMembershipStatus()

    fun ranges(): List<MinuteRange> {
        return ScheduleRanges.toSameDayRanges(
            MinuteRange(
                AppPreference.getNoLockHoursStartMinute(),
                AppPreference.getNoLockHoursEndMinute(),
            ),
        )
    }

    fun isActiveNow(minuteOfDay: Int = ScheduleRanges.currentMinuteOfDay()): Boolean {
        // A disabled window never suppresses locking, whatever the stored minutes are.
        if (!isEnabled) return false
        return ScheduleRanges.isActiveNow(ranges(), minuteOfDay)
    }

    fun rangeLabel(): String {
        return ScheduleRanges.formatRange(
            AppPreference.getNoLockHoursStartMinute(),
            AppPreference.getNoLockHoursEndMinute(),
        )
    }
}
