package app.block.ui

import android.app.AlarmManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.applist.BlockScheduleRepository
import app.applist.MinuteRange
import app.applist.BlockRangeLimits
import java.util.Calendar
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import app.nudge2.NudgeState
import android.app.AppOpsManager
import android.os.Process
import com.syvinor.applock.appbase.storage.SP
import com.syvinor.applock.business.lock.ConstLockScreen
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowAlarmManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.business.appblock.AppBlockAlarmReceiver
import com.syvinor.applock.business.appblock.ui.AppBlockTimeRangesSettingActivity
import com.syvinor.applock.business.setting.HomeWithSetupDone
import com.syvinor.applock.business.main.ui.MainActivity
import io.realm.Realm
import io.realm.RealmConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.After
import org.junit.Before
import com.syvinor.applock.business.appblock.BlockSurfaceController
import com.syvinor.applock.business.locker.ui.LockScreenActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AppBlockScheduleTest {

    @Before
    fun setUp() {
        Realm.setDefaultConfiguration(RealmConfiguration.Builder().name("block-${System.nanoTime()}.realm").build())
        BlockScheduleRepository.invalidateScheduleCache()
    }

    @After
    fun tearDown() = resetUser()

    companion object {
        /** Undoes what these tests store: the preferences outlive a test in the same JVM. */
        fun resetUser() {
            val app = RuntimeEnvironment.getApplication()
            SP.instance.setLockscreen_lockType(app, ConstLockScreen.LOCK_TYPE.none.NUM)
            SP.instance.setLockscreen_lockPassword(app, "")
            SP.instance.set_hasSetPasswordRecoverySet(app, false)
            SP.instance.set_hasUserAppList(app, false)
            SP.instance.setLockSettingCompleted(app, false)
            AppPreference.appBlockOnboardingDone = false
            AppPreference.appBlockOnboardingStep = 0
            AppPreference.introPreferBlockFirst = false
            AppPreference.memberShipStatus = false
            AppPreference.appBlockUnlockScreenPolicyPro = ""
            AppPreference.intruderPhotoMode = false
            AppPreference.intruderShotMode = true
            AppPreference.intruderChancesAllowedNum = 3
            AppPreference.isWrongEntryAlarmEnabled = false
            BlockSurfaceController.forceDismissBlockSurface()
            BlockScheduleRepository.invalidateBlockedCache()
            BlockScheduleRepository.invalidateScheduleCache()
            LockScreenActivity.setAppInfo("", "")
        }

        /** A user who set up the lock (PIN, recovery, app list), granted usage access and overlays, and finished the block tab's onboarding. */
        fun setUpUser() {
            val app = RuntimeEnvironment.getApplication()
            SP.instance.setLockscreen_lockType(app, ConstLockScreen.LOCK_TYPE.pin.NUM)
            SP.instance.setLockscreen_lockPassword(app, "1234")
            SP.instance.set_hasSetPasswordRecoverySet(app, true)
            SP.instance.set_hasUserAppList(app, true)
            SP.instance.setLockSettingCompleted(app, true)
            AppPreference.appBlockOnboardingDone = true
            shadowOf(app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED,
            )
            ShadowSettings.setCanDrawOverlays(true)
            ShadowAlarmManager.setCanScheduleExactAlarms(true)
            // The home FAB's coach was seen already.
            NudgeState.markCompleted(app)
        }
    }

    @Test
    fun blockTab_addRange_storesItAndArmsTheAlarm() {
        setUpUser()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.am_bottom_navigationview).selectedItemId = R.id.menu_app_block
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.blockTabFragment!!
        assertEquals(false, fragment.isHidden)
        fragment.requireView().findViewById<View>(R.id.fab_btn_add_range).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val editor = ShadowDialog.getLatestDialog() as TimeRangeEditor
        editor.findViewById<View>(R.id.dbtr_btn_save)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(MinuteRange(editor.startTime, editor.endTime)), BlockScheduleRepository.getTimeRanges())
        val rows = fragment.requireView().findViewById<LinearLayout>(R.id.fab_ll_ranges)
        assertEquals(1, rows.childCount)
        val am = activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val alarm = shadowOf(am).nextScheduledAlarm
        assertNotNull(alarm)
        assertEquals(AppBlockAlarmReceiver::class.java.name, shadowOf(alarm!!.operation).savedIntent.component!!.className)
    }

    @Test
    fun blockTab_listsTheStoredRanges_onFirstShowAndAfterARestart() {
        setUpUser()
        BlockScheduleRepository.replaceAllTimeRanges(listOf(MinuteRange(9 * 60, 10 * 60)))
        repeat(2) {
            val main = Robolectric.buildActivity(MainActivity::class.java).setup()
            main.get().findViewById<BottomNavigationView>(R.id.am_bottom_navigationview).selectedItemId = R.id.menu_app_block
            shadowOf(Looper.getMainLooper()).idle()
            val tab = main.get().blockTabFragment!!.requireView()
            assertEquals(1, tab.findViewById<LinearLayout>(R.id.fab_ll_ranges).childCount)
            assertEquals(View.GONE, tab.findViewById<View>(R.id.fab_tv_schedule_empty).visibility)
            assertEquals(main.get().getString(R.string.SBUA0010), tab.findViewById<TextView>(R.id.ibtc_btn_delete).text.toString())
            main.pause().stop().destroy()
        }
    }

    @Test
    fun settings_blockRows_openThePolicySheetAndTheTimeRangesScreen() {
        setUpUser()
        val settings = HomeWithSetupDone.openSettings()
        settings.findViewById<View>(R.id.abs_row_unlock_screen).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowDialog.getLatestDialog() is UnlockPolicySheet && ShadowDialog.getLatestDialog().isShowing)

        settings.findViewById<View>(R.id.abs_row_time_ranges).performClick()
        val next = shadowOf(settings).nextStartedActivity
        assertEquals(AppBlockTimeRangesSettingActivity::class.java.name, next.component!!.className)
        Robolectric.buildActivity(AppBlockTimeRangesSettingActivity::class.java, next).setup()
        HomeWithSetupDone.leave()
    }

    @Test
    fun rangeLimit_freeTwo_memberTwelve_andTheAlarmFiresAtTheNextBoundary() {
        AppPreference.memberShipStatus = false
        BlockScheduleRepository.replaceAllTimeRanges(listOf(MinuteRange(9 * 60, 10 * 60), MinuteRange(13 * 60, 14 * 60)))
        assertEquals(2, BlockRangeLimits.maxRanges())
        assertFalse(BlockRangeLimits.canAddRange(BlockScheduleRepository.getTimeRangeRows().size))
        // Set here, in the test alone: what a verified purchase would store.
        AppPreference.memberShipStatus = true
        assertEquals(12, BlockRangeLimits.maxRanges())
        assertTrue(BlockRangeLimits.canAddRange(11))
        assertFalse(BlockRangeLimits.canAddRange(12))
        AppPreference.memberShipStatus = false

        // The receiver re-arms the alarm at the next start or end after now.
        setUpUser()
        val app = RuntimeEnvironment.getApplication()
        AppBlockAlarmReceiver().onReceive(app, null)
        val at = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).nextScheduledAlarm!!.triggerAtTime
        val cal = Calendar.getInstance().apply { timeInMillis = at }
        assertTrue(cal[Calendar.HOUR_OF_DAY] * 60 + cal[Calendar.MINUTE] in listOf(9 * 60, 10 * 60, 13 * 60, 14 * 60))
        assertTrue(at > System.currentTimeMillis() && at <= System.currentTimeMillis() + 24 * 3600_000L)
    }
}
