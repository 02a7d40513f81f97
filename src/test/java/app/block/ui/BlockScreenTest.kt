package app.block.ui

import android.app.Notification
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.SP
import com.syvinor.applock.appcommon.realm.UserAppRealm
import com.syvinor.applock.appcommon.remote.startWorkManager
import com.syvinor.applock.business.lock.ConstLockScreen
import com.syvinor.applock.business.lock.FingerPrintHelperActivity
import com.syvinor.applock.business.locker.ForegroundLockMonitor
import com.syvinor.applock.business.locker.LockerService
import com.syvinor.applock.business.locker.LockerServiceTest
import com.syvinor.applock.business.locker.ui.LockScreenActivity
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowUsageStatsManager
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
import org.robolectric.annotation.Config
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

    private val app = RuntimeEnvironment.getApplication()

    /** The user's lock is a password. */
    private fun passwordLock() {
        SP.instance.setLockscreen_lockType(app, ConstLockScreen.LOCK_TYPE.password.NUM)
        SP.instance.setLockscreen_lockPassword(app, "secret")
    }

    /** Runs the main thread until [done], while the lock service's own threads hand things on. */
    private fun awaitMain(done: () -> Boolean) {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    /** Reports the app as resumed now and runs one poll of the lock service's monitor (as LockerServiceTest). */
    private fun bringToFront(pkg: String, covered: () -> Boolean) {
        shadowOf(app.getSystemService(UsageStatsManager::class.java)).addEvent(
            ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage(pkg).setClass("$pkg.Main")
                .setTimeStamp(System.currentTimeMillis()).setEventType(UsageEvents.Event.ACTIVITY_RESUMED).build()
        )
        ForegroundLockMonitor.pollForeground()
        awaitMain(covered)
    }

    private fun blockScreenFor(label: String) =
        (ShadowDialog.getLatestDialog() as? BlockScreenDialog)?.takeIf { it.isShowing }
            ?.findViewById<TextView>(R.id.llah_tv_title)?.text?.toString() == label

    @Test
    fun theLockService_coversABlockedApp_lockedOrNot_insideItsRange() {
        startWorkManager(app)
        passwordLock()
        BlockScheduleRepository.replaceAllTimeRanges(listOf(rangeAround(true)))
        BlockScheduleRepository.setAppBlocked("com.example.tube", "Tube", true)
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction { it.insertOrUpdate(UserAppRealm().setAppPackage("com.example.tube").setAppName("Tube").setPopupOn(true)) }
        }
        ForegroundLockMonitor.clearAppPackageNameCurrent()
        val service = Robolectric.buildService(LockerService::class.java).create().startCommand(0, 1)
        try {
            // Blocked, not locked: the block screen.
            bringToFront("com.example.game") { blockScreenFor("Game") }
            assertTrue(blockScreenFor("Game"))
            // Not blocked: let through.
            bringToFront("com.example.notes") { !ShadowDialog.getLatestDialog().isShowing }
            assertFalse(ShadowDialog.getLatestDialog().isShowing)

            // Blocked and locked: the lock screen first, then the block screen.
            bringToFront("com.example.tube") { shadowOf(app).peekNextStartedActivity() != null }
            assertFalse(ShadowDialog.getLatestDialog().isShowing)
            val cover = shadowOf(app).nextStartedActivity
            assertEquals(LockScreenActivity::class.java.name, cover.component!!.className)
            val lock = Robolectric.buildActivity(LockScreenActivity::class.java, cover).setup().get()
            lock.findViewById<EditText>(R.id.lsp_et_password).setText("secret")
            lock.findViewById<View>(R.id.lsp_btn_ok).performClick()
            awaitMain { blockScreenFor("Tube") }
            assertTrue(blockScreenFor("Tube"))

            // Home, then the same app again inside the range: the block screen covers it again.
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName("com.example.home", "com.example.home.Main"))
            shadowOf(app.packageManager).addIntentFilterForActivity(ComponentName("com.example.home", "com.example.home.Main"),
                IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_HOME) })
            bringToFront("com.example.home") { !blockScreenFor("Tube") }
            assertFalse(blockScreenFor("Tube"))
            bringToFront("com.example.tube") { blockScreenFor("Tube") }
            assertTrue(blockScreenFor("Tube"))
        } finally {
            service.destroy()
        }
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun unlockButton_leadsToTheUnlockStep_andThePasswordLetsTheAppThroughForTheGap() {
        passwordLock()
        AppPreference.memberShipStatus = true // set by the test alone: no unlock ad, the policy is the user's
        AppPreference.setAppBlockUnlockScreenPolicyPro("once_per_gap")
        BlockScheduleRepository.replaceAllTimeRanges(listOf(rangeAround(false)))
        val clock = { ScheduleRanges.formatMinuteOfDay12h(ScheduleRanges.currentMinuteOfDay(), app.getString(R.string.SBUA2012), app.getString(R.string.SBUA2013)) }
        val before = clock()
        BlockSurfaceController.onForegroundPackage("com.example.game")
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as BlockScreenDialog
        // Free time: the texts tell the time now (the minute may turn while the screen is built).
        val subhead = dialog.findViewById<TextView>(R.id.lbs_tv_subhead).text
        assertTrue(subhead.contains(before) || subhead.contains(clock()))

        // At a phone's size the Continue button shows below the scrolling sections.
        LockerServiceTest.layOut(dialog.window!!.decorView)
        val unlock = dialog.findViewById<TextView>(R.id.lbs_btn_unlock)
        LockerServiceTest.assertOnScreen(unlock)
        assertEquals("Continue", unlock.text.toString())
        unlock.performClick()
        // Fingerprint first: its helper screen opens.
        val helper = shadowOf(app).nextStartedActivity
        assertEquals(FingerPrintHelperActivity::class.java.name, helper.component!!.className)
        Robolectric.buildActivity(FingerPrintHelperActivity::class.java, helper).setup()
        // Another way: the password the user set.
        LockerServiceTest.layOut(dialog.window!!.decorView)
        LockerServiceTest.assertOnScreen(dialog.findViewById(R.id.lsf_tv_change_unlock))
        dialog.findViewById<View>(R.id.lsf_tv_change_unlock).performClick()
        val field = dialog.findViewById<EditText>(R.id.lsp_et_password)
        LockerServiceTest.layOut(dialog.window!!.decorView)
        LockerServiceTest.assertOnScreen(field)
        LockerServiceTest.assertOnScreen(dialog.findViewById(R.id.lsp_btn_ok))
        field.setText("1234")
        dialog.findViewById<View>(R.id.lsp_btn_ok).performClick()
        assertTrue(dialog.isShowing)
        field.setText("secret")
        dialog.findViewById<View>(R.id.lsp_btn_ok).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        // Once per gap: the app stays open until the next range starts.
        BlockSurfaceController.onForegroundPackage("com.example.game")
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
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
