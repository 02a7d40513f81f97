package app.remoteconfig

import app.config.RemoteConfigReader
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.syvinor.applock.appbase.storage.AppPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.json.JSONArray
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

    @Test
    fun inAppDefaultsHoldTheLockScreenCampaignsAsTheReaderParsesThem() {
        val raw = RemoteConfigReader.getString("lockscreen_bottom_banner_campaigns")
        val campaigns = RemoteConfigReader.getLockScreenBottomBannerCampaigns()
        assertEquals(JSONArray(raw).length(), campaigns.size)
        // the membership promo is one the lock screen can show on any app version
        assertTrue(campaigns.any { it.type == "pro" && it.deepAction == "membership" && it.enabled && it.minAppVersion == 0 })
    }
}
