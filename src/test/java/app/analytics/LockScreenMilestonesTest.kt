package app.analytics

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Lock-screen milestones are logged through AnalyticsLogger once each, when their day has come. */
@RunWith(RobolectricTestRunner::class)
class LockScreenMilestonesTest {

    @Test
    fun eachReachedMilestoneIsLoggedOnceAndLaterOnesWait() {
        val app = RuntimeEnvironment.getApplication()
        val info = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
        info.firstInstallTime = System.currentTimeMillis() - 5 * 86_400_000L - 60_000L
        info.lastUpdateTime = info.firstInstallTime
        assertEquals(5L, InstallTracker.daysSinceInstall())

        LockScreenMilestones.logReached()
        val seen = app.getSharedPreferences("af_first_entry", Context.MODE_PRIVATE)
        assertEquals(false, seen.getBoolean("lockscreen_d1", true))
        assertEquals(false, seen.getBoolean("lockscreen_d3", true))
        assertFalse(seen.contains("lockscreen_d7"))
        // logged once: the next lock screen finds d1 and d3 used, and d7 still waits for its day
        assertNull(InstallTracker.firstEntryAfterInstallDays("lockscreen_d3", 3))
        assertNull(InstallTracker.firstEntryAfterInstallDays("lockscreen_d7", 7))
        assertFalse(seen.contains("lockscreen_d7"))
    }
}
