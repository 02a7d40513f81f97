package com.syvinor.applock.appcommon.service

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import com.google.firebase.messaging.RemoteMessage
import com.syvinor.applock.appcommon.push.PushClickActionListenerActivity
import com.syvinor.applock.intro.IntroBlankActivity
import com.syvinor.applock.intro.IntroSplashActivity
import com.syvinor.applock.business.locker.LockerService
import com.syvinor.applock.appcommon.remote.startWorkManager
import notification.UnlockIntents
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Push messages become notifications; their taps and the service notification's shortcuts open the right screens. */
@RunWith(RobolectricTestRunner::class)
class PushMessagingTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val posted get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    private fun receive(vararg data: Pair<String, String>) {
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
            .onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com").setData(mapOf(*data)).build())
    }

    private fun tapIntent(n: Notification): Intent = shadowOf(n.contentIntent).savedIntent

    @Test
    fun pushWithATargetPostsANotificationThatUnlocksIntoIt() {
        receive("title" to "Clean now", "body" to "Junk found", "target" to UnlockIntents.TARGET_JUNK_CLEANUP)
        val n = posted.single()
        assertEquals("Clean now", n.extras.getString(Notification.EXTRA_TITLE))
        val tap = tapIntent(n)
        assertEquals(UnlockIntents.TARGET_JUNK_CLEANUP, tap.getStringExtra(UnlockIntents.EXTRA_POST_UNLOCK_TARGET))
        assertEquals(UnlockIntents.ENTRY_SOURCE_PUSH, tap.getStringExtra(UnlockIntents.EXTRA_ENTRY_SOURCE))
    }

    @Test
    fun checksAndEmptyWakesPostNothingAndUnknownTargetsOpenTheApp() {
        receive("type" to "protection_check")
        receive("type" to "wake", "target" to "nowhere")
        assertEquals(0, posted.size)
        receive("body" to "Hello", "target" to "nowhere")
        val tap = tapIntent(posted.single())
        assertEquals(IntroBlankActivity::class.java.name, tap.component!!.className)
    }

    @Test
    fun pushTapRoutesItsActionTypeToTheSplash() {
        val open = Intent(app, PushClickActionListenerActivity::class.java)
            .putExtra("action_type", "sl_webview").putExtra("url", "https://example.org/news")
        val activity = Robolectric.buildActivity(PushClickActionListenerActivity::class.java, open).setup().get()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(IntroSplashActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("sl_webview", false))
        assertEquals("https://example.org/news", next.getStringExtra("url"))
        assertTrue(activity.isFinishing)

        val unknown = Intent(app, PushClickActionListenerActivity::class.java).putExtra("action_type", "other")
        val other = Robolectric.buildActivity(PushClickActionListenerActivity::class.java, unknown).setup().get()
        assertNull(shadowOf(other).nextStartedActivity)
        assertTrue(other.isFinishing)
    }

    @Test
    fun lockServiceRunsInTheForegroundWithItsShortcutNotification() {
        startWorkManager(app)
        val service = Robolectric.buildService(LockerService::class.java).create().startCommand(0, 1).get()
        val n = shadowOf(service).lastForegroundNotification
        assertNotNull(n)
        assertNotNull(n!!.bigContentView)
        assertEquals(IntroBlankActivity::class.java.name, tapIntent(n).component!!.className)
        val vault = shadowOf(notification.PhoneManagerNotifier.unlockPendingIntent(app, 9207, UnlockIntents.TARGET_VAULT)).savedIntent
        assertEquals(UnlockIntents.TARGET_VAULT, vault.getStringExtra(UnlockIntents.EXTRA_POST_UNLOCK_TARGET))
        assertEquals(UnlockIntents.ENTRY_SOURCE_CUSTOM_NOTI, vault.getStringExtra(UnlockIntents.EXTRA_ENTRY_SOURCE))
    }
}
