package com.syvinor.applock.business.setting

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.appbase.storage.SP
import com.syvinor.applock.business.main.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * Home as a user sees it once lock setup is done (AppPreference keeps its values in memory
 * between tests, so the intro's flags are set here, not assumed).
 */
internal object HomeWithSetupDone {

    fun open(): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        // Every device has a package installer; the settings' uninstall guard looks for it.
        shadowOf(app.packageManager).installPackage(
            PackageInfo().apply { packageName = "com.google.android.packageinstaller"; applicationInfo = ApplicationInfo().apply { packageName = "com.google.android.packageinstaller" } }
        )
        AppPreference.introPreferBlockFirst = false
        AppPreference.introPendingLockSetup = false
        AppPreference.introPendingBlockSetup = false
        SP.instance.set_hasUserAppList(app, true)
        SP.instance.setLockSettingCompleted(app, true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        // Home may ask for a recovery question first; the user goes back to home.
        shadowOf(main).clearNextStartedActivities()
        shadowOf(app).clearNextStartedActivities()
        shadowOf(app).shownToasts.clear()
        return main
    }

    /** SP keeps one SharedPreferences across tests: later tests start as a fresh install again. */
    fun leave() {
        SP.instance.clear(RuntimeEnvironment.getApplication())
    }

    /** Home's toolbar settings item. */
    fun openSettings(): SettingActivity {
        val main = open()
        assertTrue(shadowOf(main).clickMenuItem(R.id.msm_setting))
        val next = shadowOf(main).nextStartedActivity
        assertEquals(SettingActivity::class.java.name, next.component!!.className)
        return Robolectric.buildActivity(SettingActivity::class.java, next).setup().get()
    }
}
