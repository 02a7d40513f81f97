package com.syvinor.applock.business.setting

import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import backend.LocalBackend
import com.syvinor.applock.R
import com.syvinor.applock.appbase.application.App
import com.syvinor.applock.appbase.language.LanguageService
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.appcommon.realm.SettingRealm
import com.syvinor.applock.network.RetrofitApi
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The language and notification settings screens, started directly (no menu of the app opens them). */
@RunWith(RobolectricTestRunner::class)
class LanguageNotificationSettingTest {

    private val app = RuntimeEnvironment.getApplication()
    private var backend: LocalBackend? = null

    @After
    fun tidy() {
        backend?.stop()
        System.clearProperty("applock.backend")
        RetrofitApi.api = null
        LanguageService.languageList = null
        LanguageService.languageList_reqTime = -1L
        App.isLanguageChange = false
    }

    private fun click(view: View) {
        view.performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun rows(list: RecyclerView): Map<String, View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .associateBy { it.findViewById<TextView>(R.id.mli_tv_native_language_name).text.toString() }
    }

    @Test
    fun languageListComesFromTheBackendWithTheCurrentOneCheckedAndAPickIsSaved() {
        backend = LocalBackend.start()
        RetrofitApi.api = null
        // the screen binds LanguageService; Robolectric hands the binding the service's own binder
        val service = Robolectric.setupService(LanguageService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent(app, LanguageService::class.java), ComponentName(app, LanguageService::class.java), service.onBind(null))
        val screen = Robolectric.buildActivity(LanguageActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.mlf_rv)
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            if (list.adapter != null) break
            Thread.sleep(50)
        }
        val rows = rows(list)
        assertEquals(setOf("English", "Deutsch", "Español"), rows.keys)
        // the test device speaks en-US
        assertEquals(View.VISIBLE, rows.getValue("English").findViewById<ImageView>(R.id.mli_iv_check).visibility)
        assertEquals(View.GONE, rows.getValue("Deutsch").findViewById<ImageView>(R.id.mli_iv_check).visibility)

        click(rows.getValue("Deutsch"))
        Realm.getDefaultInstance().use { realm ->
            assertEquals("Deutsch", realm.where(SettingRealm::class.java).equalTo("pkValue", SettingRealm.PK_VALUE_LANGUAGE).findFirst()!!.strValue)
        }
        assertTrue(App.isLanguageChange)
    }

    @Test
    fun notificationSwitchesSaveTheirPreferencesAndTurningOffAsksFirst() {
        AppPreference.isShowForegroundNotification = true
        AppPreference.isJunkNotification = false
        val screen = Robolectric.buildActivity(NotificationSettingActivity::class.java).setup().get()
        val status = screen.findViewById<SwitchCompat>(R.id.nsa_sc_noti)
        assertTrue(status.isChecked)

        click(screen.findViewById(R.id.nsa_rl_junk))
        assertTrue(AppPreference.isJunkNotification)

        // off asks first; keeping it puts the switch back on
        click(screen.findViewById(R.id.nsa_rl_noti))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.aobt_ll).visibility)
        click(screen.findViewById(R.id.aobt_tv_left_btn))
        assertTrue(status.isChecked)
        assertTrue(AppPreference.isShowForegroundNotification)

        click(screen.findViewById(R.id.nsa_rl_noti))
        click(screen.findViewById(R.id.aobt_tv_right_btn))
        assertFalse(AppPreference.isShowForegroundNotification)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.aobt_ll).visibility)

        click(screen.findViewById(R.id.nsa_rl_noti))
        assertTrue(AppPreference.isShowForegroundNotification)
    }
}
