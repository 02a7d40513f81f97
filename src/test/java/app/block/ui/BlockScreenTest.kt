package app.block.ui

import android.app.Notification
import android.os.Looper
import com.syvinor.applock.business.appblock.AppBlockNotificationListener
import org.robolectric.Robolectric
import app.applist.BlockScheduleRepository
import app.applist.MinuteRange
import app.applist.PeriodUnlocker
import app.applist.ScheduleRanges
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.business.appblock.AppBlockUnlockScreenPolicy
import com.syvinor.applock.business.appblock.BlockSurfaceController
import io.realm.Realm
import io.realm.RealmConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class BlockScreenTest {

    private val nowMinute = Calendar.getInstance().let { it[Calendar.HOUR_OF_DAY] * 60 + it[Calendar.MINUTE] }

    @Before
    fun setUp() {
        Realm.setDefaultConfiguration(RealmConfiguration.Builder().name("blockscreen-${System.nanoTime()}.realm").build())
        BlockScheduleRepository.invalidateScheduleCache()
        BlockScheduleRepository.invalidateBlockedCache()
        AppBlockScheduleTest.setUpUser()
        BlockScheduleRepository.setAppBlocked("com.example.game", "Game", true)
    }

    /** A range holding now, or (when [holdsNow] is false) a one-minute range two hours away. */
    private fun rangeAround(holdsNow: Boolean): MinuteRange {
        val start = if (holdsNow) nowMinute else (nowMinute + 120) % (24 * 60)
        val end = start + if (holdsNow) 60 else 1
        return MinuteRange(start, if (end >= 24 * 60) 0 else end)
    }

    @After
    fun tearDown() = AppBlockScheduleTest.resetUser()

    @Test
    fun blockedAppInRange_getsTheBlockScreen_andTheEventIsCounted() {
        BlockScheduleRepository.replaceAllTimeRanges(listOf(rangeAround(true)))
        // As the lock service hands on each app that comes to the front.
        BlockSurfaceController.onForegroundPackage("com.example.game")
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is BlockScreenDialog && dialog.isShowing)
        assertEquals(1, BlockScheduleRepository.todayBlockCount())

        // Its notifications are hidden while the range lasts; others stay.
        val listener = Robolectric.setupService(AppBlockNotificationListener::class.java)
        shadowOf(listener).addActiveNotification("com.example.game", 1, Notification())
        shadowOf(listener).addActiveNotification("com.example.notes", 2, Notification())
        listener.activeNotifications.forEach { listener.onNotificationPosted(it) }
        assertEquals(listOf("com.example.notes"), listener.activeNotifications.map { it.packageName })

        // An app not on the block list dismisses it.
        BlockSurfaceController.onForegroundPackage("com.example.notes")
        assertFalse(dialog.isShowing)
    }

    @Test
    fun unlockPolicy_freeTime_everyTimeOrNeverOrOncePerGap() {
        val schedule = listOf(rangeAround(false))
        BlockScheduleRepository.replaceAllTimeRanges(schedule)
        assertFalse(ScheduleRanges.isInScheduleNow(schedule))
        // An unpaid user: the policy comes from remote config, EVERY by default; the block screen shows in free time too.
        assertEquals(AppBlockUnlockScreenPolicy.EVERY, AppBlockUnlockScreenPolicy.resolve())
        BlockSurfaceController.onForegroundPackage("com.example.game")
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        BlockSurfaceController.forceDismissBlockSurface()

        // A member's choice wins: never in free time.
        AppPreference.memberShipStatus = true
        AppPreference.setAppBlockUnlockScreenPolicyPro("never_free")
        BlockSurfaceController.onForegroundPackage("com.example.game")
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        // Once per gap: after the user unlocks, the app stays open until the next block start.
        AppPreference.setAppBlockUnlockScreenPolicyPro("once_per_gap")
        BlockSurfaceController.grantPeriodUnlock("com.example.game")
        assertTrue(BlockSurfaceController.isPeriodUnlocked("com.example.game"))
        AppPreference.memberShipStatus = false
    }

    @Test
    fun periodUnlock_endsAtTheNextBlockStart_andWithAScheduleChange() {
        val ranges = listOf(rangeAround(false))
        PeriodUnlocker.grant("com.example.game", ranges)
        assertTrue(PeriodUnlocker.isActive("com.example.game", ranges))
        val until = ScheduleRanges.nextBlockStartEpochMs(ranges)!!
        assertFalse(PeriodUnlocker.isActive("com.example.game", ranges, until))
        // Inside a range no grant counts.
        assertFalse(PeriodUnlocker.isActive("com.example.game", listOf(rangeAround(true))))
        PeriodUnlocker.onScheduleChanged()
        assertFalse(PeriodUnlocker.isActive("com.example.game", ranges))
    }
}
