/*
 * Converts, checks and formats schedule ranges stored as minute-of-day start and end pairs on one
 * local day. An end of 0 after a non-zero start means midnight at the end of the day, and a start
 * after a non-zero end is an older range that wraps past midnight. mergeRanges first splits
 * wrapping ranges with toSameDayRanges, then merges the pieces; buildTimelineSegments and
 * primaryFocusRangeLabel both work from that merged list. The "now" queries read the local clock
 * through Calendar unless a minute or epoch time is passed in, and the format helpers turn minutes
 * into 24-hour or labelled 12-hour text.
 */
package app.applist

import java.util.Calendar
import kotlin.math.max

/**
 * Pure helpers for minute-of-day ranges (00:00–24:00) on a single local calendar day.
 */
object ScheduleRanges {
    /**
     * Orders interval pairs by start minute only; the stable sort keeps input order for equal
     * starts, which the merge loop in mergeRanges depends on.
     */
    class MergedPairComparator : Comparator<Pair<Int, Int>> {
        override fun compare(a: Pair<Int, Int>, b: Pair<Int, Int>): Int = compareValues(a.first, b.first)
    }
    class MinutePairComparator : Comparator<Pair<Int, Int>> {
        override fun compare(a: Pair<Int, Int>, b: Pair<Int, Int>): Int = compareValues(a.first, b.first)
    }
    class RangeStartComparator : Comparator<MinuteRange> {
        override fun compare(a: MinuteRange, b: MinuteRange): Int =
            compareValues(a.startMinuteOfDay, b.startMinuteOfDay)
    }
    /**
     * Covers the whole day from 0 to 1440 with alternating gaps and active spans; for example, one
     * range 540–600 gives an inactive 0–540, an active 540–600 and an inactive 600–1440.
     */
    fun buildTimelineSegments(ranges: List<MinuteRange>): List<TimelineSegment> {
        val merged = mergeRanges(ranges)
        if (merged.isEmpty()) return listOf(TimelineSegment(0, MINUTES_PER_DAY, false))

        val active = ArrayList<Pair<Int, Int>>()
        for (r in merged) {
            // An end of 0 becomes 1440 here, and other ends are clamped to 1440 rather than 1439,
            // so a merged all-day range 0–1440 keeps its full length.
            val start = r.startMinuteOfDay.coerceIn(0, MAX_MINUTE_OF_DAY)
            val end = if (r.endMinuteOfDay == 0 && start > 0) {
                MINUTES_PER_DAY
            } else {
                r.endMinuteOfDay.coerceIn(0, MINUTES_PER_DAY)
            }
            if (end > start) active += start to end
        }
        if (active.size > 1) active.sortWith(MinutePairComparator())

        val out = ArrayList<TimelineSegment>()
        var cursor = 0
        for ((start, end) in active) {
            if (cursor < start) out += TimelineSegment(cursor, start, false)
            out += TimelineSegment(start, end, true)
            // max keeps the cursor from moving backwards if spans overlap, so no gap is emitted
            // inside an active stretch.
            cursor = max(cursor, end)
        }
        if (cursor < MINUTES_PER_DAY) out += TimelineSegment(cursor, MINUTES_PER_DAY, false)
        return out
    }
    /**
     * Id of the gap between ranges that [now] falls into, built from the last range boundary at or
     * before that minute and the date; null when there are no ranges or [now] is inside a range.
     */
    fun currentUnblockGapId(
        ranges: List<MinuteRange>,
        now: Long = System.currentTimeMillis(),
    ): String? {
        if (ranges.isEmpty()) return null
        // The Calendar is reused below for the date stamp, so stepping back a day changes only the
        // date in the id.
        val cal = Calendar.getInstance().apply { timeInMillis = now }
        val minute = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE)
        if (ScheduleRanges.isInScheduleNow(ranges, minute)) return null
        // An end of 0 adds a boundary at 0, which is always at or before now, so the previous-day
        // fallback only happens when no range ends at midnight. Example: ranges 540–600 at 14:00
        // give the id "600" followed by today's yyyyMMdd and "_gap".
        val breakpoints = ranges
            .flatMap { listOf(it.startMinuteOfDay, it.endMinuteOfDay) }
            .distinct()
            .sorted()
        // When now comes before every boundary, this falls back to the latest boundary, where the
        // gap wrapping past midnight began, and uses the previous day's date.
        val atOrBefore = breakpoints.filter { it <= minute }.lastOrNull()
        if (atOrBefore == null) cal.add(Calendar.DAY_OF_YEAR, -1)
        val lastAtOrBefore = atOrBefore
            ?: breakpoints.lastOrNull()
            ?: return null
        val dateStamp = String.format(
            "%04d%02d%02d",
            cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH) + 1,
            cal.get(Calendar.DAY_OF_MONTH),
        )
        return "$lastAtOrBefore${dateStamp}_gap"
    }
    /** Half-open containment at minute-of-day granularity; an end of 0 after a non-zero start means end of day. */
    fun contains(range: MinuteRange, minuteOfDay: Int): Boolean {
        // The end is clamped to 1439, so the end of the day can only be written as 0.
        val s = range.startMinuteOfDay.coerceIn(0, MAX_MINUTE_OF_DAY)
        val e = range.endMinuteOfDay.coerceIn(0, MAX_MINUTE_OF_DAY)
        if (s == e) return false
        if (e == 0 && s > 0) return minuteOfDay >= s
        if (s >= e) return false
        return minuteOfDay in s until e
    }
    /**
     * Example: formatRange(540, 0) gives "09:00 – 24:00" through this branch.
     */
    fun formatEndMinuteOfDay(start: Int, end: Int): String {
        val s = start.coerceIn(0, MAX_MINUTE_OF_DAY)
        val e = end.coerceIn(0, MAX_MINUTE_OF_DAY)
        if (e == 0 && s != 0) return "24:00"
        return formatMinuteOfDay(e)
    }
    fun formatEndMinuteOfDay12h(
        start: Int,
        end: Int,
        amLabel: String,
        pmLabel: String,
    ): String {
        val s = start.coerceIn(0, MAX_MINUTE_OF_DAY)
        val e = end.coerceIn(0, MAX_MINUTE_OF_DAY)
        // Shows the end of the day as 12:00 with the AM label.
        if (e == 0 && s != 0) return formatTime12h(12, 0, false, amLabel, pmLabel)
        return formatMinuteOfDay12h(e, amLabel, pmLabel)
    }
    /** Returns HH:mm (24-h) for a minute-of-day value in [0, MINUTES_PER_DAY). */
    fun formatMinuteOfDay(minuteOfDay: Int): String {
        val m = minuteOfDay.coerceIn(0, MAX_MINUTE_OF_DAY)
        return String.format("%02d:%02d", m / 60, m % 60)
    }
    /** Returns "<AM/PM label> h:mm" for a minute-of-day value in [0, MINUTES_PER_DAY). */
    fun formatMinuteOfDay12h(minuteOfDay: Int, amLabel: String, pmLabel: String): String {
        val time = to12hTime(minuteOfDay)
        return formatTime12h(time.hour12, time.minute, time.isPm, amLabel, pmLabel)
    }
    fun formatRange(start: Int, end: Int): String =
        "${formatMinuteOfDay(start)} – ${formatEndMinuteOfDay(start, end)}"
    fun formatRange12h(
        start: Int,
        end: Int,
        amLabel: String,
        pmLabel: String,
    ): String =
        "${formatMinuteOfDay12h(start, amLabel, pmLabel)} – " +
            formatEndMinuteOfDay12h(start, end, amLabel, pmLabel)
    /**
     * Puts the period label first, with the hour unpadded and the minute padded to two digits; for
     * example, 9, 5 and PM give "<pm> 9:05".
     */
    fun formatTime12h(
        hour12: Int,
        minute: Int,
        isPm: Boolean,
        amLabel: String,
        pmLabel: String,
    ): String {
        val t = String.format("%02d", minute)
        val period = if (isPm) pmLabel else amLabel
        return "$period $hour12:$t"
    }
    /**
     * Example: 12 AM maps to 0, 12 PM to 720 and 3 PM to 900; the hour is clamped to 1–12 and the
     * minute to 0–59.
     */
    fun from12hTime(hour12: Int, minute: Int, isPm: Boolean): Int {
        val h = hour12.coerceIn(1, 12)
        val m = minute.coerceIn(0, 59)
        val hour24 = when {
            h == 12 && !isPm -> 0
            h == 12 && isPm -> 12
            isPm -> h + 12
            else -> h
        }
        return hour24 * 60 + m
    }
    /** True when [minuteOfDay] lies inside any scheduled range. */
    fun isActiveNow(ranges: List<MinuteRange>, minuteOfDay: Int = currentMinuteOfDay()): Boolean {
        if (ranges.isEmpty()) return false
        return ranges.any { contains(it, minuteOfDay) }
    }
    /**
     * Gives the same answer as isActiveNow, since both test each range with contains.
     */
    fun isInScheduleNow(ranges: List<MinuteRange>, minuteOfDay: Int = currentMinuteOfDay()): Boolean =
        activeRange(ranges, minuteOfDay) != null
    /** True for a range that wraps past midnight: start after a non-zero end. */
    fun isLegacyWrapRange(start: Int, end: Int): Boolean {
        val s = start.coerceIn(0, MAX_MINUTE_OF_DAY)
        val e = end.coerceIn(0, MAX_MINUTE_OF_DAY)
        return s > e && e != 0
    }
    fun isSameRange(a: MinuteRange, b: MinuteRange): Boolean =
        a.startMinuteOfDay == b.startMinuteOfDay && a.endMinuteOfDay == b.endMinuteOfDay
    fun isValidSameDayRange(start: Int, end: Int): Boolean {
        val s = start.coerceIn(0, MAX_MINUTE_OF_DAY)
        val e = end.coerceIn(0, MAX_MINUTE_OF_DAY)
        if (s == e) return false
        if (e == 0 && s > 0) return true
        return e > s
    }
    /**
     * Splits each range into same-day pieces, sorts them by start and joins pieces that overlap or
     * touch. For example, 540–600 and 600–660 become 540–660, and a wrapping 1320–360 becomes
     * 0–360 and 1320–0.
     */
    fun mergeRanges(ranges: List<MinuteRange>): List<MinuteRange> {
        if (ranges.isEmpty()) return emptyList()

        val intervals = ArrayList<Pair<Int, Int>>()
        for (raw in ranges) {
            for (chunk in toSameDayRanges(raw)) {
                val s = chunk.startMinuteOfDay.coerceIn(0, MAX_MINUTE_OF_DAY)
                val e = chunk.endMinuteOfDay.coerceIn(0, MAX_MINUTE_OF_DAY)
                if (s == e) continue
                // Works with an exclusive end of 1440 during merging so that end-of-day pieces
                // sort and compare correctly; the map at the end turns 1440 back into 0.
                if (e == 0 && s > 0) {
                    intervals += s to MINUTES_PER_DAY
                } else if (s < e) {
                    intervals += s to e
                }
            }
        }
        if (intervals.isEmpty()) return emptyList()

        if (intervals.size > 1) intervals.sortWith(MergedPairComparator())
        val merged = ArrayList<Pair<Int, Int>>()

        for ((s, e) in intervals) {
            // A strict less-than means a piece starting exactly where the last one ends is joined
            // to it, not kept separate.
            if (merged.isEmpty() || merged.last().second < s) {
                merged += s to e
            } else {
                val last = merged.removeAt(merged.lastIndex)
                merged += last.first to maxOf(last.second, e)
            }
        }

        // 0–1440 stays as 1440 because its start is 0, and 0–0 would read as an empty range.
        return merged.map { (s, e) ->
            if (e == MINUTES_PER_DAY && s > 0) {
                MinuteRange(startMinuteOfDay = s, endMinuteOfDay = 0)
            } else {
                MinuteRange(startMinuteOfDay = s, endMinuteOfDay = e)
            }
        }.sortedWith(RangeStartComparator())
    }
    fun minutesUntilEpoch(targetMs: Long, nowMs: Long = System.currentTimeMillis()): Int {
        val delta = (targetMs - nowMs).coerceAtLeast(0L)
        // Round up to whole minutes.
        return ((delta + 59_999L) / 60_000L).toInt()
    }
    /** Minutes until the next scheduled range start, if outside any range; null if there is none or inside a range. */
    fun minutesUntilNextRange(
        ranges: List<MinuteRange>,
        minuteOfDay: Int = currentMinuteOfDay(),
    ): Int? {
        val next = nextRangeStartMinute(ranges, minuteOfDay) ?: return null
        // Wraps through midnight when the next start is tomorrow: at minute 1380 with a next start
        // of 60, the result is 60 + 60 = 120.
        return if (next > minuteOfDay) {
            next - minuteOfDay
        } else {
            (MINUTES_PER_DAY - minuteOfDay) + next
        }
    }
    /**
     * The next wall-clock instant at which a range starts: later today, or else the earliest start
     * tomorrow. Returns null when there are no ranges.
     */
    fun nextBlockStartEpochMs(ranges: List<MinuteRange>, now: Long = System.currentTimeMillis()): Long? {
        // Does not check whether now is inside a range, and a start equal to the current minute
        // counts as already passed.
        if (ranges.isEmpty()) return null
        val cal = Calendar.getInstance().apply { timeInMillis = now }
        val minuteNow = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE)
        val starts = ranges
            .map { it.startMinuteOfDay }
            .distinct()
            .sorted()
        val firstFutureStart = starts.firstOrNull { it > minuteNow }
        // Seconds and milliseconds are cleared so the result lands exactly on the start minute.
        val calendarStart = Calendar.getInstance().apply { timeInMillis = now; set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
        if (firstFutureStart != null) {
            calendarStart.set(Calendar.HOUR_OF_DAY, firstFutureStart / 60)
            calendarStart.set(Calendar.MINUTE, firstFutureStart % 60)
            return calendarStart.timeInMillis
        }
        val firstAnyStart = starts.firstOrNull() ?: return null
        // Moves forward by a calendar day, then sets the clock fields, so the earliest start is
        // placed on the next local date.
        calendarStart.add(Calendar.DAY_OF_YEAR, 1)
        calendarStart.set(Calendar.HOUR_OF_DAY, firstAnyStart / 60)
        calendarStart.set(Calendar.MINUTE, firstAnyStart % 60)
        return calendarStart.timeInMillis
    }
    fun nextRangeStartMinute(ranges: List<MinuteRange>, minuteOfDay: Int = currentMinuteOfDay()): Int? {
        if (ranges.isEmpty()) return null
        if (activeRange(ranges, minuteOfDay) != null) return null
        val starts = ranges.map { it.startMinuteOfDay }.sorted()
        // Takes the first start strictly after now, or else the earliest start, which is then read
        // as tomorrow's.
        return starts.firstOrNull { it > minuteOfDay } ?: starts.firstOrNull()
    }
    /** Returns local minute-of-day for the current instant. */
    fun currentMinuteOfDay(): Int {
        val cal = Calendar.getInstance()
        return cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE)
    }
    fun activeRange(ranges: List<MinuteRange>, minuteOfDay: Int = currentMinuteOfDay()): MinuteRange? =
        ranges.firstOrNull { contains(it, minuteOfDay) }
    fun primaryFocusRangeLabel(
        ranges: List<MinuteRange>,
        amLabel: String,
        pmLabel: String,
    ): String {
        // Uses the earliest merged range; a wrapping range therefore shows its after-midnight
        // piece, and no ranges gives an empty string.
        val best = mergeRanges(ranges).firstOrNull() ?: return ""
        return formatRange12h(best.startMinuteOfDay, best.endMinuteOfDay, amLabel, pmLabel)
    }
    fun remainingMinutesInActiveRange(
        ranges: List<MinuteRange>,
        minuteOfDay: Int = currentMinuteOfDay(),
    ): Int? {
        // Example: range 540–600 at minute 570 leaves 30, and range 1320–0 at minute 1400 leaves
        // 40.
        val r = activeRange(ranges, minuteOfDay) ?: return null
        val s = r.startMinuteOfDay
        val e = r.endMinuteOfDay
        return if (e == 0 && s > 0) {
            (MINUTES_PER_DAY - minuteOfDay).coerceAtLeast(0)
        } else if (s < e) {
            (e - minuteOfDay).coerceAtLeast(0)
        } else {
            // Reached for a range whose start is after a non-zero end.
            null
        }
    }
    /**
     * Keeps the start below the end: start 600 with end 540 gives 539, while an end of 0 (end of
     * day) leaves any non-zero start unchanged.
     */
    fun coerceStartMinuteFromInput(start: Int, end: Int): Int {
        val e = end.coerceIn(0, MAX_MINUTE_OF_DAY)
        var s = start.coerceIn(0, MAX_MINUTE_OF_DAY)
        if (e == 0 && s > 0) return s
        if (s >= e) s = (e - 1).coerceAtLeast(0)
        return s
    }
    /**
     * Keeps the end after the start: start 600 with end 540 gives 601, start 0 with end 0 gives 1,
     * and start 1439 falls back to 0, meaning the end of the day.
     */
    fun coerceEndMinuteFromInput(start: Int, end: Int): Int {
        val s = start.coerceIn(0, MAX_MINUTE_OF_DAY)
        val e = end.coerceIn(0, MAX_MINUTE_OF_DAY)
        if (e == 0 && s > 0) return 0
        if (e > s) return e
        if (s == 0) return e.coerceAtLeast(1).coerceAtMost(MINUTES_PER_DAY - 1)
        if (s >= MAX_MINUTE_OF_DAY) return 0
        return (s + 1).coerceAtMost(MAX_MINUTE_OF_DAY)
    }
    /** True when the start is non-zero and the end is at or after it. */
    fun startAfterEndCorrection(start: Int, end: Int): Boolean {
        val s = start.coerceIn(0, MAX_MINUTE_OF_DAY)
        val e = end.coerceIn(0, MAX_MINUTE_OF_DAY)
        // An end of 0 never triggers this, since it needs an end of at least the non-zero start.
        if (s == 0) return false
        return e >= s
    }
    /** True when the end is at or before the start, except an end of 0 (end of day) after a non-zero start. */
    fun endBeforeStartCorrection(start: Int, end: Int): Boolean {
        val s = start.coerceIn(0, MAX_MINUTE_OF_DAY)
        val e = end.coerceIn(0, MAX_MINUTE_OF_DAY)
        if (e == 0 && s > 0) return false
        return e <= s
    }
    /**
     * Example: 0 gives 12 AM, 720 gives 12 PM and 780 gives 1 PM.
     */
    fun to12hTime(minuteOfDay: Int): TwelveHourTime {
        val m = minuteOfDay.coerceIn(0, MAX_MINUTE_OF_DAY)
        val h24 = m / 60
        val min = m % 60
        val pm = h24 >= 12
        val h12 = when (h24 % 12) {
            0 -> 12
            else -> h24 % 12
        }
        return TwelveHourTime(h12, min, pm)
    }
    /**
     * Clamps each field before combining them, so 25 and 70 give 23 × 60 + 59 = 1439.
     */
    fun parseHourMinute(hour: Int, minute: Int): Int =
        (hour.coerceIn(0, MAX_HOUR_OF_DAY) * 60 + minute.coerceIn(0, 59))
            .coerceIn(0, MINUTES_PER_DAY - 1)
    /**
     * Produces either nothing (start equals end), one same-day range, or two pieces for a range
     * that wraps past midnight.
     */
    fun toSameDayRanges(range: MinuteRange): List<MinuteRange> {
        val s = range.startMinuteOfDay.coerceIn(0, MAX_MINUTE_OF_DAY)
        val e = range.endMinuteOfDay.coerceIn(0, MAX_MINUTE_OF_DAY)
        if (s == e) return emptyList()
        if (isLegacyWrapRange(s, e)) {
            return listOf(
                MinuteRange(startMinuteOfDay = s, endMinuteOfDay = 0),
                MinuteRange(startMinuteOfDay = 0, endMinuteOfDay = e),
            )
        }
        if (isValidSameDayRange(s, e)) {
            return listOf(MinuteRange(startMinuteOfDay = s, endMinuteOfDay = e))
        }
        return emptyList()
    }
    /**
     * Exclusive end of the day; 1440 only appears inside calculations, while stored ends use 0 for
     * midnight.
     */
    private const val MINUTES_PER_DAY = 1440
    private const val MAX_MINUTE_OF_DAY = 1439
    private const val MAX_HOUR_OF_DAY = 23
}
