/*
 * Records per-app unlocks that last until the current unblocked gap of the block schedule ends,
 * kept in private preferences as an expiry time and a gap id per package. grant writes them, and
 * isActive checks them against the clock and the current gap. onScheduleChanged wipes every grant
 * along with UnlockAdGate's gap counters.
 */
package app.applist

import android.content.Context
import com.syvinor.applock.appbase.application.App

object PeriodUnlocker {

    private fun prefs() = App.getInstance().applicationContext
        .getSharedPreferences("app_block_period_unlock", Context.MODE_PRIVATE)

    fun grant(
        pkg: String,
        ranges: List<MinuteRange> = BlockScheduleRepository.getTimeRanges(),
    ) {
        if (pkg.isEmpty()) return

        // Nothing is stored while the schedule is blocking or when no later block start exists.
        val gapId = ScheduleRanges.currentUnblockGapId(ranges) ?: return
        val until = ScheduleRanges.nextBlockStartEpochMs(ranges) ?: return

        prefs().edit()
            .putLong("until_$pkg", until)
            .putString("gap_$pkg", gapId)
            .apply()
    }

    fun isActive(
        pkg: String,
        ranges: List<MinuteRange> = BlockScheduleRepository.getTimeRanges(),
        nowMs: Long = System.currentTimeMillis(),
    ): Boolean {
        if (pkg.isEmpty()) return false
        if (ScheduleRanges.isInScheduleNow(ranges)) return false

        val until = prefs().getLong("until_$pkg", 0L)
        if (until <= nowMs) return false

        // Requiring the same gap id means a grant from an earlier gap does not apply, even if its
        // expiry is still ahead.
        val token = prefs().getString("gap_$pkg", null) ?: return false
        val currentGap = ScheduleRanges.currentUnblockGapId(ranges) ?: return false
        return token == currentGap
    }

    fun clear(pkg: String) {
        if (pkg.isEmpty()) return
        prefs().edit().remove("until_$pkg").remove("gap_$pkg").apply()
    }

    fun clearAll() {
        prefs().edit().clear().apply()
    }

    fun onScheduleChanged() {
        clearAll()
        UnlockAdGate.onScheduleChanged()
    }
}
