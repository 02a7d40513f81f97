package com.syvinor.applock.nudge

import android.app.Notification
import android.app.NotificationManager
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.config.RemoteConfigReader
import app.nudge.NudgeSettings
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.appcommon.remote.startWorkManager
import com.syvinor.applock.network.BackendTest
import com.syvinor.applock.nudge.worker.NudgePeriodicWorker
import java.util.SimpleTimeZone
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Nudges: the opt-in starts them, remote config and history gate them, the daily worker posts clean-care pushes. */
@RunWith(RobolectricTestRunner::class)
class NudgePolicyTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val zone = TimeZone.getDefault()

    private val values = mapOf<String, Any>(
            "nudge_enabled" to true, "nudge_cleanup_push_enabled" to true, "nudge_low_storage_enabled" to true,
            "nudge_daily_max_count_new_user" to 2L, "nudge_cooldown_low_storage_days" to 3L,
            "nudge_cooldown_cleanup_push_days" to 0L, "nudge_same_type_cooldown_days" to 0L,
            "nudge_low_storage_threshold_percent" to 101L, "nudge_app_deleted_enabled" to true,
            "nudge_cooldown_app_deleted_days" to 0L, "nudge_allowed_hour_start" to 0L, "nudge_allowed_hour_end" to 23L,
            "nudge_monthly_report_enabled" to false)

    @Before fun config() {
        // through the reader, which loads the in-app defaults when first used; these values go over them
        RemoteConfigReader.remoteConfig.setDefaultsAsync(values)
        // a local hour outside the 01:00-04:59 quiet time
        val utcHour = ((System.currentTimeMillis() / 3_600_000L) % 24).toInt()
        TimeZone.setDefault(SimpleTimeZone((12 - utcHour) * 3_600_000, "noon"))
    }

    @After fun restore() {
        TimeZone.setDefault(zone)
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(com.syvinor.applock.R.xml.remote_config_defaults)
    }

    @Test
    fun optInSchedulesTheWorkerWhichPostsACleanCarePush() {
        startWorkManager(app)
        AppPreference.nudgeActivatedTimestamp = 0L
        val policy = NudgePolicy(RemoteConfigReader, NudgeHistory(app), app)
        assertFalse(policy.shouldShow(NudgeItem.LowStorage(0)))  // not opted in yet
        NudgeSettings(app).enableAll()
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("NudgePeriodicWorker").get()
        assertEquals(listOf(WorkInfo.State.ENQUEUED), work.map { it.state })

        // Robolectric has no external storage volume until one is added; Environment.isExternalStorageManager() reads it
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard")
        NudgePeriodicWorker(app, BackendTest.params()).doWork()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals(1, posted.size)
        assertTrue(posted[0].extras.getCharSequence(Notification.EXTRA_TITLE)!!.isNotBlank())
        assertEquals(1, NudgeHistory(app).getTodayCount())
    }

    @Test
    fun dailyMaximumAndCooldownsGateNudges() {
        AppPreference.nudgeActivatedTimestamp = System.currentTimeMillis()
        val history = NudgeHistory(app)
        val policy = NudgePolicy(RemoteConfigReader, history, app)
        val low = NudgeItem.LowStorage(0)
        assertTrue(policy.shouldShow(low))
        history.saveShown(low)
        // three days of cooldown after a low-storage nudge
        assertFalse(policy.shouldShow(low))
        val push = NudgeItem.CleanCarePush(CleanCareVariant.VAULT)
        assertTrue(policy.shouldShow(push))
        history.saveShown(push)
        // the new user's daily maximum of two is reached; a priority nudge skips only that check
        val other = NudgeItem.CleanCarePush(CleanCareVariant.HEALTH)
        assertFalse(policy.shouldShow(other))
        assertTrue(policy.shouldShowPriority(other))
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("nudge_enabled" to false))
        assertFalse(policy.shouldShowPriority(other))
    }

    @Test
    fun uninstallKeepsAnAppDeletedSheetForTheNextScreen() {
        AppPreference.nudgeActivatedTimestamp = System.currentTimeMillis()
        val removed = android.content.Intent(android.content.Intent.ACTION_PACKAGE_REMOVED, android.net.Uri.parse("package:com.example.old"))
        NudgeBroadcastReceiver().onReceive(app, removed)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val (item, style) = NudgeHistory(app).getPendingNudge()!!
        assertTrue(item is NudgeItem.AppDeleted)
        assertEquals(DisplayStyle.BOTTOM_SHEET, style)

        val screen = org.robolectric.Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup()
        val activity = screen.get()
        NudgeController.show(activity, item, style)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.findFragmentByTag("NudgeBottomSheet") != null)
        screen.pause()  // the app's ActivityTracker counts resumed screens for the whole run
    }

    @Test
    fun withAScreenOfTheAppInFrontNoPushPostsAndAnUninstallNudgeShowsOnIt() {
        startWorkManager(app)
        AppPreference.nudgeActivatedTimestamp = 0L
        NudgeSettings(app).enableAll()
        val screen = org.robolectric.Robolectric.buildActivity(com.syvinor.applock.business.setting.NotificationSettingActivity::class.java).setup()
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard")
        NudgePeriodicWorker(app, BackendTest.params()).doWork()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.size)

        val removed = android.content.Intent(android.content.Intent.ACTION_PACKAGE_REMOVED, android.net.Uri.parse("package:com.example.old"))
        NudgeBroadcastReceiver().onReceive(app, removed)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(screen.get().supportFragmentManager.findFragmentByTag("NudgeBottomSheet") != null)
        assertEquals(null, NudgeHistory(app).getPendingNudge())
        screen.pause()
    }
}
