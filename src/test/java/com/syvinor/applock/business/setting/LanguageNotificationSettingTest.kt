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
import com.syvinor.applock.intro.IntroBlankActivity
import com.syvinor.applock.intro.IntroStartActivity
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
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowLooper

/** The language and notification settings screens, started directly (no menu of the app opens them). */
@RunWith(RobolectricTestRunner::class)
// the strings download goes over the JVM's own TLS, which Robolectric's Conscrypt provider stops
@ConscryptMode(ConscryptMode.Mode.OFF)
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

    private fun languageRows(): Pair<LanguageActivity, Map<String, View>> {
        val screen = Robolectric.buildActivity(LanguageActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.mlf_rv)
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            if (list.adapter != null) break
            Thread.sleep(50)
        }
        return screen to rows(list)
    }

    /** Picks a language, waits for its strings download and the restart; returns the screen it restarts into. */
    private fun pick(screen: LanguageActivity, row: View): String? {
        click(row)
        for (i in 0 until 200) {
            ShadowLooper.idleMainLooper()
            if (screen.isFinishing) break
            Thread.sleep(50)
        }
        return shadowOf(screen).nextStartedActivity?.component?.className
    }

    private fun title(screen: Class<out android.app.Activity>, id: Int) =
        Robolectric.buildActivity(screen).setup().get().findViewById<TextView>(id).text.toString()

    @Test
    fun languageListComesFromTheBackendAndAPickDownloadsItsStringsIntoTheScreens() {
        backend = LocalBackend.start()
        RetrofitApi.api = null
        // the screen binds LanguageService; Robolectric hands the binding the service's own binder
        val service = Robolectric.setupService(LanguageService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent(app, LanguageService::class.java), ComponentName(app, LanguageService::class.java), service.onBind(null))
        var (screen, rows) = languageRows()
        assertEquals(setOf("English", "Deutsch", "Español"), rows.keys)
        // the test device speaks en-US
        assertEquals(View.VISIBLE, rows.getValue("English").findViewById<ImageView>(R.id.mli_iv_check).visibility)
        assertEquals(View.GONE, rows.getValue("Deutsch").findViewById<ImageView>(R.id.mli_iv_check).visibility)

        // the pick is saved, its strings come from the stand-in over HTTPS and the app restarts into the intro
        assertEquals(IntroBlankActivity::class.java.name, pick(screen, rows.getValue("Deutsch")))
        Realm.getDefaultInstance().use { realm ->
            assertEquals("Deutsch", realm.where(SettingRealm::class.java).equalTo("pkValue", SettingRealm.PK_VALUE_LANGUAGE).findFirst()!!.strValue)
        }
        assertTrue(App.isLanguageChange)
        assertEquals("Starten", title(IntroStartActivity::class.java, R.id.ais_ast_btnStart))
        assertEquals("Benachrichtigungseinstellungen", title(NotificationSettingActivity::class.java, R.id.ahd_tv_title))
        languageRows().let { screen = it.first; rows = it.second }
        assertEquals("Sprache", screen.findViewById<TextView>(R.id.imh_tv_title).text.toString())
        assertEquals(View.VISIBLE, rows.getValue("Deutsch").findViewById<ImageView>(R.id.mli_iv_check).visibility)

        // a second pick in the same run shows the second language
        assertEquals(IntroBlankActivity::class.java.name, pick(screen, rows.getValue("Español")))
        assertEquals("Empezar", title(IntroStartActivity::class.java, R.id.ais_ast_btnStart))
        assertEquals("Ajustes de notificaciones", title(NotificationSettingActivity::class.java, R.id.ahd_tv_title))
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
