package androidbase.analytics

import app.analytics.KeyValueStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class DailySummaryTrackerTest {

    private val values = HashMap<String, String>()
    private val store = object : KeyValueStore {
        override fun get(key: String): String? = values[key]
        override fun put(key: String, value: String) {
            values[key] = value
        }
    }
    private var day = "20260101"
    private val tracker = DailySummaryTracker(store) { day }

    @Test
    fun aNewDayQueuesTheLastDaysCountsUntilSent() {
        assertTrue(tracker.record("lock").first)
        assertFalse(tracker.record("lock").first)
        day = "20260102"
        assertTrue(tracker.record("pass").rolled)
        assertEquals(listOf(DailySummaryTracker.Summary("20260101", mapOf("lock" to 2))), tracker.pendingSummaries())
        tracker.markSent("20260101")
        assertEquals(emptyList<DailySummaryTracker.Summary>(), tracker.pendingSummaries())
    }

    @Test
    fun onlyTheNewestSevenDaysWait() {
        for (d in 1..9) {
            day = "2026010$d"
            tracker.record("lock")
        }
        day = "20260110"
        val pending = tracker.pendingSummaries().map { it.day }
        assertEquals((9 downTo 3).map { "2026010$it" }, pending)
    }
}
