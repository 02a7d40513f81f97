package app.remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.syvinor.applock.appbase.storage.AppPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RemoteConfigManagerTest {

    @Test
    fun syncCopiesTheActiveValuesIntoPreferences() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(
            mapOf("max_view_house_ctr" to 7L, "is_eea_open" to true, "first_mediation_sec" to 3600L))
        RemoteConfigManager.sync()
        for (i in 0 until 100) {
            if (AppPreference.maxViewHouseCtr == 7L) break
            Thread.sleep(20)
        }
        assertEquals(7L, AppPreference.maxViewHouseCtr)
        assertTrue(AppPreference.eeaOpen)
        assertEquals(3600L, AppPreference.firstAdTargetTimestamp)
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(com.syvinor.applock.R.xml.remote_config_defaults)
    }
}
