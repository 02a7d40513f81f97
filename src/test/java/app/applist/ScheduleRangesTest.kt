package app.applist

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Calendar

class ScheduleRangesTest {

    private fun at(hour: Int, minute: Int = 0) = hour * 60 + minute

    private fun epoch(hour: Int, minute: Int): Long = Calendar.getInstance().apply {
        set(2026, Calendar.MARCH, 10, hour, minute, 30)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    @Test
    fun rangeIsHalfOpen_startInside_endOutside() {
        val work = listOf(MinuteRange(at(9), at(17)))
        assertFalse(ScheduleRanges.isInScheduleNow(work, at(8, 59)))
        assertTrue(ScheduleRanges.isInScheduleNow(work, at(9)))
        assertTrue(ScheduleRanges.isInScheduleNow(work, at(16, 59)))
        assertFalse(ScheduleRanges.isInScheduleNow(work, at(17)))
    }

    @Test
    fun rangeEndingAtMidnight_blocksUntilEndOfDay() {
        val evening = listOf(MinuteRange(at(22), 0))
        assertTrue(ScheduleRanges.isInScheduleNow(evening, at(23, 59)))
        assertFalse(ScheduleRanges.isInScheduleNow(evening, at(0, 30)))
    }

    @Test
    fun overnightRange_isSplitAtMidnight_andBlocksBothSides() {
        val merged = ScheduleRanges.mergeRanges(listOf(MinuteRange(at(22), at(6))))
        assertEquals(listOf(MinuteRange(0, at(6)), MinuteRange(at(22), 0)), merged)
        assertTrue(ScheduleRanges.isInScheduleNow(merged, at(23)))
        assertTrue(ScheduleRanges.isInScheduleNow(merged, at(5, 59)))
        assertFalse(ScheduleRanges.isInScheduleNow(merged, at(6)))
        assertFalse(ScheduleRanges.isInScheduleNow(merged, at(12)))
        // Stored unsplit, a legacy wrap range matches no minute until it is migrated.
        assertTrue(ScheduleRanges.isLegacyWrapRange(at(22), at(6)))
        assertFalse(ScheduleRanges.isInScheduleNow(listOf(MinuteRange(at(22), at(6))), at(23)))
    }

    @Test
    fun overlappingAndTouchingRanges_merge() {
        val merged = ScheduleRanges.mergeRanges(
            listOf(MinuteRange(at(13), at(14)), MinuteRange(at(9), at(10)), MinuteRange(at(9, 30), at(11)),
                MinuteRange(at(11), at(12))),
        )
        assertEquals(listOf(MinuteRange(at(9), at(12)), MinuteRange(at(13), at(14))), merged)
    }

    @Test
    fun invalidRanges_areRejected() {
        assertFalse(ScheduleRanges.isValidSameDayRange(at(10), at(10)))
        assertFalse(ScheduleRanges.isValidSameDayRange(at(10), at(9)))
        assertTrue(ScheduleRanges.isValidSameDayRange(at(23), 0))
        assertTrue(ScheduleRanges.mergeRanges(listOf(MinuteRange(at(8), at(8)))).isEmpty())
    }

    @Test
    fun unblockGap_isNullInsideRange_andNamedByLastBoundaryOutside() {
        val ranges = listOf(MinuteRange(at(9), at(12)), MinuteRange(at(14), at(18)))
        assertNull(ScheduleRanges.currentUnblockGapId(ranges, epoch(10, 0)))
        assertEquals("72020260310_gap", ScheduleRanges.currentUnblockGapId(ranges, epoch(12, 30)))
        // Before the first boundary of the day the gap began at yesterday's last boundary.
        assertEquals("108020260309_gap", ScheduleRanges.currentUnblockGapId(ranges, epoch(7, 0)))
    }

    @Test
    fun nextBlockStart_laterToday_orEarliestTomorrow() {
        val ranges = listOf(MinuteRange(at(9), at(12)), MinuteRange(at(14), at(18)))
        assertEquals(epoch(14, 0) - 30_000L, ScheduleRanges.nextBlockStartEpochMs(ranges, epoch(12, 30)))
        val tomorrowNine = Calendar.getInstance().apply {
            timeInMillis = epoch(9, 0) - 30_000L
            add(Calendar.DAY_OF_YEAR, 1)
        }.timeInMillis
        assertEquals(tomorrowNine, ScheduleRanges.nextBlockStartEpochMs(ranges, epoch(19, 0)))
        assertNull(ScheduleRanges.nextBlockStartEpochMs(emptyList(), epoch(19, 0)))
    }
}
