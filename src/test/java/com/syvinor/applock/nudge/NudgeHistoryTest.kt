package com.syvinor.applock.nudge

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NudgeHistoryTest {

    private lateinit var context: Context
    private lateinit var history: NudgeHistory

    @Before
    fun setUp() {
        context = RuntimeEnvironment.getApplication()
        history = NudgeHistory(context)
    }

    private fun prefs() = context.getSharedPreferences("nudge_history", Context.MODE_PRIVATE)

    @Test
    fun shownNudgeStartsItsOwnAndItsGroupCooldownAndCountsToday() {
        val push = NudgeItem.CleanCarePush(CleanCareVariant.values()[0])
        assertEquals(Int.MAX_VALUE, history.daysSinceLastShown(push))
        history.saveShown(push)
        assertEquals(0, history.daysSinceLastShown(push))
        assertEquals(0, history.daysSinceLastShownInGroup("cleanup_push"))
        assertEquals(1, history.getTodayCount())
        // Three days back: whole days round down.
        prefs().edit().putLong("last_${push.key}", System.currentTimeMillis() - 3L * 86_400_000L - 1000L).apply()
        assertEquals(3, history.daysSinceLastShown(push))
    }

    @Test
    fun dailyCountResetsOnANewDay() {
        history.saveShown(NudgeItem.MonthlyReport)
        history.saveShown(NudgeItem.MonthlyReport)
        assertEquals(2, history.getTodayCount())
        prefs().edit().putLong("today_date", 1L).apply()
        assertEquals(0, history.getTodayCount())
    }

    @Test
    fun skipStreakCountsUpAndResets() {
        val item = NudgeItem.LowStorage(100)
        assertEquals(1, history.incrementSkipStreak(item))
        assertEquals(2, history.incrementSkipStreak(item))
        history.resetSkipStreak(item)
        assertEquals(1, history.incrementSkipStreak(item))
    }

    @Test
    fun segmentDefaultsToNewUserAndKeepsTheSavedOne() {
        assertEquals(UserSegment.NEW_USER, history.getUserSegment())
        history.saveUserSegment(UserSegment.POWER_USER)
        assertEquals(UserSegment.POWER_USER, NudgeHistory(context).getUserSegment())
    }

    @Test
    fun pendingNudgeRoundTripsAndExpires() {
        val item = NudgeItem.AppInstalled("com.example.bank", "Bank", AppCategory.FINANCE)
        history.savePendingNudge(item, DisplayStyle.BOTTOM_SHEET)
        assertEquals(item to DisplayStyle.BOTTOM_SHEET, history.getPendingNudge())
        prefs().edit().putLong("pending_expires_at", System.currentTimeMillis() - 1).apply()
        assertNull(history.getPendingNudge())
        assertTrue(!prefs().contains("pending_type"))
    }

    @Test
    fun brokenPendingEntryIsDropped() {
        prefs().edit().putString("pending_type", "app_installed|only_two")
            .putString("pending_style", "MODAL")
            .putLong("pending_expires_at", System.currentTimeMillis() + 60_000).apply()
        assertNull(history.getPendingNudge())
        assertTrue(!prefs().contains("pending_type"))
    }
}
