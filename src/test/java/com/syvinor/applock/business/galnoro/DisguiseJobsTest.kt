package com.syvinor.applock.business.galnoro

import android.content.ComponentName
import android.content.Intent
import app.disguise.BriroRiaDialog
import app.disguise.UnlockCallback
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ShortcutManager
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prilatec.sdk.BMAdInfo
import app.catalog.AppLockManager
import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.SP
import com.syvinor.applock.appcommon.realm.UserAppRealm
import com.syvinor.applock.business.briroria.BriroRiaActivateActivity
import com.syvinor.applock.business.briroria.BriroRiaScreenActivity
import com.syvinor.applock.business.briroria.BriroRiaSettingActivity
import com.syvinor.applock.business.locker.LockerServiceTest
import com.syvinor.applock.business.main.ui.MainActivity
import com.syvinor.applock.business.setting.HomeWithSetupDone
import com.syvinor.applock.business.setting.PhoneScreen
import io.realm.Realm
import app.preferences.AppPreferences2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DisguiseJobsTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun home(): MainActivity = HomeWithSetupDone.open()

    private fun click(view: View?) {
        view!!.performClick()
        ShadowLooper.idleMainLooper()
    }

    /** What the launcher lists for this app: only the enabled alias. */
    private fun launcherEntries(): List<String> = app.packageManager.queryIntentActivities(
        Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName), 0
    ).map { it.activityInfo.name }

    @After
    fun leaveHome() = HomeWithSetupDone.leave()

    @Test
    fun fakeIconFromTheDrawerSwapsTheLauncherEntryAndBack() {
        AppPreferences2.instance.set_isGalnoRo(app, false)
        val main = home()
        click(main.findViewById(R.id.lsmmi_constraintlayout_fake_icon))
        val next = shadowOf(main).nextStartedActivity
        assertEquals(GalnoRoSettingActivity::class.java.name, next.component!!.className)
        val screen = Robolectric.buildActivity(GalnoRoSettingActivity::class.java, next).setup().get()

        click(screen.findViewById(R.id.fisa_iv_btnFake))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.fisa_iv_fake_checked).visibility)
        assertTrue(screen.isGalnoRo)
        val pm = app.packageManager
        fun state(alias: String) = pm.getComponentEnabledSetting(ComponentName(app.packageName, "${app.packageName}.intro.$alias"))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state("IntroBlankActivity_fake"))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state("IntroBlankActivity_default"))
        assertEquals(listOf("${app.packageName}.intro.IntroBlankActivity_fake"), launcherEntries())

        click(screen.findViewById(R.id.fisa_iv_btnDefault))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.fisa_iv_default_checked).visibility)
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state("IntroBlankActivity_default"))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state("IntroBlankActivity_fake"))
        assertEquals(listOf("${app.packageName}.intro.IntroBlankActivity_default"), launcherEntries())
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun supportUsPinsTheChosenIconOnEverySwitchBetweenFakeAndDefault() {
        AppPreferences2.instance.set_isGalnoRo(app, false)
        val screen = Robolectric.buildActivity(GalnoRoSettingActivity::class.java).setup().get()
        val shortcuts = app.getSystemService(ShortcutManager::class.java)
        fun supportUs(): Set<String> {
            click(screen.findViewById(R.id.ahri_ll_right_btn_second))
            PhoneScreen.layOut(screen)
            val menu = screen.findViewById<ListView>(R.id.fisa_lv_appbar_menu)
            PhoneScreen.assertShown(menu.getChildAt(0), "Support us")
            menu.performItemClick(menu.getChildAt(0), 0, 0)
            assertEquals(View.GONE, screen.findViewById<View>(R.id.fisa_fl_appbar_menu).visibility)
            return shortcuts.pinnedShortcuts.map { it.shortLabel.toString() }.toSet()
        }
        assertEquals(setOf("App Lock"), supportUs())
        click(screen.findViewById(R.id.fisa_iv_btnFake))
        assertEquals(setOf("App Lock", "Calculator"), supportUs())
        // Back to the default: the fake one's pin had disabled its id; it is enabled and pinned again.
        click(screen.findViewById(R.id.fisa_iv_btnDefault))
        assertEquals(setOf("App Lock", "Calculator"), supportUs())
        click(screen.findViewById(R.id.fisa_iv_btnFake))
        assertEquals(setOf("App Lock", "Calculator"), supportUs())
    }

    @Test
    fun aPresetFromTheListChangesTheLauncherIconAndNameAfterItsRewardVideo() {
        val controller = Robolectric.buildActivity(GalnoRoSettingActivity::class.java).setup()
        val screen = controller.get()
        val list = screen.findViewById<RecyclerView>(R.id.fisa_rv_presets)
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        fun pickClockAndWatch() {
            click(list.getChildAt(2))
            val dialog = ShadowDialog.getLatestDialog() as PresetRewardDialog
            assertEquals("Clock", dialog.findViewById<TextView>(R.id.dfir_tv_title).text.toString())
            click(dialog.findViewById(R.id.dfir_btn_confirm))
        }
        // No ad fills: back on the screen nothing changes and the user is told the video failed.
        pickClockAndWatch()
        controller.pause().resume()
        assertEquals(app.getString(R.string.SBUA2410),
            ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.at_ast).text.toString())
        assertEquals(listOf("${app.packageName}.intro.IntroBlankActivity_default"), launcherEntries())

        // The video is watched to its end, then closes: the clock icon and name replace the app's.
        pickClockAndWatch()
        screen.rewardLoader!!.rewardListener.onCompleteAd(BMAdInfo("bidmad", "reward", null, "zone"))
        controller.pause().resume()
        val launcher = app.packageManager.queryIntentActivities(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName), 0).single()
        assertEquals("${app.packageName}.intro.IntroBlankActivity_clock", launcher.activityInfo.name)
        assertEquals("Clock", launcher.loadLabel(app.packageManager).toString())
        assertEquals(R.mipmap.ic_launcher_fake_clock, launcher.activityInfo.icon)
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById<View>(R.id.ifip_iv_checked).visibility)

        // The Default of the default/fake pair above the list brings the real entry back alone.
        click(screen.findViewById(R.id.fisa_iv_btnDefault))
        assertEquals(listOf("${app.packageName}.intro.IntroBlankActivity_default"), launcherEntries())
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun fakePopupFromTheDrawerFirstActivatesThenSetsItPerLockedApp() {
        // With nothing locked the drawer item only explains; a locked chat app opens the flow.
        SP.instance.setBriroRiaTutorial_Done(app, false)
        val main = home()
        AppLockManager.refreshLockedSize()
        click(main.findViewById(R.id.lsmmi_constraintlayout_disguise))
        assertEquals(null, shadowOf(main).nextStartedActivity)

        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.chat"
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.chat"; name = "Chat" }
        })
        Realm.getDefaultInstance().use { realm ->
            realm.beginTransaction()
            realm.insertOrUpdate(UserAppRealm().apply { setAppPackage("com.example.chat"); setAppName("Chat"); setPopupOn(true) })
            realm.commitTransaction()
        }
        AppLockManager.refreshLockedSize()
        click(main.findViewById(R.id.lsmmi_constraintlayout_disguise))
        assertEquals(BriroRiaActivateActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        SP.instance.setBriroRiaTutorial_Done(app, true)
        click(main.findViewById(R.id.lsmmi_constraintlayout_disguise))
        val next = shadowOf(main).nextStartedActivity
        assertEquals(BriroRiaSettingActivity::class.java.name, next.component!!.className)
        val setting = Robolectric.buildActivity(BriroRiaSettingActivity::class.java, next).setup().get()
        PhoneScreen.layOut(setting)
        PhoneScreen.assertShown(setting.findViewById(R.id.ahri_tv_title), "Disguise lock")
        // The app's row shows its icon, its name and its check box, on screen.
        val row = setting.findViewById<RecyclerView>(R.id.dlsa_rv_appList).getChildAt(0)
        PhoneScreen.assertShown(row, "Chat")
        for (id in listOf(R.id.app_icon, R.id.dlsi_cb_btnCheck)) {
            val view = row.findViewById<View>(id)
            assertTrue(view.isShown && view.height > 0 && view.right <= row.width)
        }
        click(row.findViewById<CheckBox>(R.id.dlsi_cb_btnCheck))
        Realm.getDefaultInstance().use { realm ->
            assertTrue(realm.where(UserAppRealm::class.java).equalTo("appPackage", "com.example.chat").findFirst()!!.isDisguiseOn())
        }
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theTutorialShowsAFakePopupThatOpensTheSettingsOnALongPress() {
        val activate = Robolectric.buildActivity(BriroRiaActivateActivity::class.java).setup().get()
        PhoneScreen.layOut(activate)
        PhoneScreen.assertShown(activate.findViewById(R.id.dlaa_tv_btnActivate), "Start")
        click(activate.findViewById(R.id.dlaa_tv_btnActivate))
        val tutorial = Robolectric.buildActivity(BriroRiaScreenActivity::class.java, shadowOf(activate).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        LockerServiceTest.layOut(tutorial.window.decorView)
        val words = listOf(R.id.dsobo_tv_message to R.string.disguise_tutorial_message, R.id.dsobo_tv_btnOK to R.string.ok,
            R.id.dlsa_tv_notification to R.string.disguise_tutorial_hint)
        for ((id, text) in words) {
            LockerServiceTest.assertOnScreen(tutorial.findViewById(id))
            assertEquals(app.getString(text), tutorial.findViewById<TextView>(id).text.toString())
        }
        // A plain tap says the press was too short; the long press opens the disguise settings.
        val message = tutorial.findViewById<TextView>(R.id.dlsa_tv_message)
        val popup = tutorial.findViewById<View>(R.id.dsobo_ll)
        popup.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        assertEquals(View.VISIBLE, message.visibility)
        assertEquals(app.getString(R.string.SBUA0066), message.text.toString())
        popup.performLongClick()
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertEquals(BriroRiaSettingActivity::class.java.name, shadowOf(tutorial).nextStartedActivity.component!!.className)
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theFakePopupOverALockedAppLeadsToTheLockOnlyOnALongPress() {
        val calls = ArrayList<String>()
        val listener = object : UnlockCallback {
            override fun onUnlock(appPackageName: String, appName: String) { calls += "unlock $appPackageName $appName" }
            override fun onClose() { calls += "close" }
        }
        val popup = BriroRiaDialog(app, listener, "com.example.chat", "Chat")
        popup.show()
        ShadowLooper.idleMainLooper()
        assertTrue(popup.findViewById<TextView>(R.id.dsobo_tv_message).text.contains("Chat"))
        LockerServiceTest.layOut(popup.window!!.decorView)
        LockerServiceTest.assertOnScreen(popup.findViewById(R.id.dsobo_tv_btnOK))
        assertEquals("OK", popup.findViewById<TextView>(R.id.dsobo_tv_btnOK).text.toString())

        click(popup.findViewById(R.id.dsobo_tv_btnOK))
        assertEquals(Intent.CATEGORY_HOME, shadowOf(app).nextStartedActivity.categories.single())
        val body = popup.findViewById<View>(R.id.dsobo_ll)
        body.performLongClick()
        body.performLongClick() // the long press works once
        assertEquals(listOf("close", "unlock com.example.chat Chat"), calls)
    }
}
