package com.syvinor.applock.nudge

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import com.syvinor.applock.R
import com.syvinor.applock.appcommon.remote.startWorkManager
import com.syvinor.applock.business.main.ui.MainActivity
import com.syvinor.applock.network.BackendTest
import java.util.SimpleTimeZone
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** With the in-app Remote Config defaults alone, a fresh install's SmartCare opt-in leads to the monthly-report push. */
@RunWith(RobolectricTestRunner::class)
class NudgeDefaultsTest {

    private val zone = TimeZone.getDefault()

    @After fun restore() = TimeZone.setDefault(zone)

    @Test
    fun optInOnAFreshInstallShowsTheMonthlyReportPushAsTheDefaultsAllow() {
        val app = RuntimeEnvironment.getApplication()
        startWorkManager(app)
        // noon local time, inside the defaults' allowed hours (9-21)
        val utcHour = ((System.currentTimeMillis() / 3_600_000L) % 24).toInt()
        TimeZone.setDefault(SimpleTimeZone((12 - utcHour) * 3_600_000, "noon"))

        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        main.showSmartCareOnboarding(app.getSharedPreferences("nudge_onboarding", Context.MODE_PRIVATE), true, null)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = main.supportFragmentManager.findFragmentByTag("SmartCareOnboardingDialog") as DialogFragment
        dialog.requireView().findViewById<View>(R.id.btn_cta).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        controller.pause().stop()  // the user leaves the app; pushes wait for the background

        // Robolectric has no external storage volume until one is added; Environment.isExternalStorageManager() reads it
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard")
        BackendTest.runStoredWork(app, "NudgePeriodicWorker")
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals(app.getString(R.string.SBUA1378), posted.single().extras.getCharSequence(Notification.EXTRA_TITLE).toString())
    }
}
