package com.syvinor.applock.nudge

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class NudgeItemTest {

    @Test
    fun keysAreTheTagsThePendingNudgeIsParsedBy() {
        assertEquals("app_installed", NudgeItem.AppInstalled("p", "n", AppCategory.AI).key)
        assertEquals("app_deleted", NudgeItem.AppDeleted(AppDeletedSubtype.UNUSED_APPS).key)
        assertEquals("low_storage", NudgeItem.LowStorage(5).key)
        assertEquals("monthly_report", NudgeItem.MonthlyReport.key)
    }

    @Test
    fun cleanCarePushesKeepOwnHistoryButShareOneCooldownGroup() {
        val junk = NudgeItem.CleanCarePush(CleanCareVariant.JUNK_CLEAN)
        val vault = NudgeItem.CleanCarePush(CleanCareVariant.VAULT, 3, 120)
        assertNotEquals(junk.key, vault.key)
        assertEquals(junk.cooldownGroupKey, vault.cooldownGroupKey)
        assertEquals(NudgeItem.LowStorage(1).key, NudgeItem.LowStorage(1).cooldownGroupKey)
    }
}
