package app.galnoro

import android.content.ComponentName
import android.content.pm.PackageManager
import com.marcinmoskala.kotlinpreferences.PreferenceHolder
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.appbase.storage.SP
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GalnoRoPresetManagerTest {

    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        PreferenceHolder.setContext(context)
        // SP keeps the first SharedPreferences it was given, across tests.
        SP.instance.getSharedPreferences(context).edit().clear().commit()
    }

    private fun aliasState(suffix: String): Int = context.packageManager.getComponentEnabledSetting(
        ComponentName(context.packageName, "com.syvinor.applock.intro.IntroBlankActivity_$suffix")
    )

    @Test
    fun choosingAPresetEnablesOnlyItsLauncherAlias() {
        // Migrated on an earlier visit of the screen: here the migration's own write of the default id
        // (AppPreference writes on a thread of its own) could land after the pick.
        SP.instance.setGalnoRoPresetMigrated(context, true)
        assertTrue(GalnoRoPresetManager.applyPreset(context, "clock"))

        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, aliasState("clock"))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, aliasState("default"))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, aliasState("fake"))
        assertEquals("clock", GalnoRoPresetManager.currentPresetId(context))
        assertTrue(AppPreference.galnoRo)
        assertTrue(SP.instance.get_isGalnoRo(context))
    }

    @Test
    fun anUnknownPresetChangesNothing() {
        assertFalse(GalnoRoPresetManager.applyPreset(context, "no_such_preset"))
        assertEquals(GalnoRoPreset.ID_DEFAULT, GalnoRoPresetManager.currentPresetId(context))
    }

    @Test
    fun theOldSingleFakeIconFlagBecomesTheCalculatorPreset() {
        SP.instance.set_isGalnoRo(context, true)
        assertEquals("calculator", GalnoRoPresetManager.currentPreset(context).id)
    }
}
