package com.syvinor.applock.ad.rect

import app.ads.banner.BannerAdController
import com.syvinor.applock.ad.AdEnum
import com.syvinor.applock.appbase.storage.AppPreference
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** Lock-screen rect banners: Bidmad first, the house creative when it has no fill. */
@RunWith(RobolectricTestRunner::class)
class AdRectPoolTest {

    @After fun unpaid() { AppPreference.memberShipStatus = false }

    private fun loadOnDemand(): BannerAdController? {
        var result: BannerAdController? = null
        AdRectPool.loadAdRect(object : RectAdListener {
            override fun onCacheFinish(adRectCache: BannerAdController) { result = adRectCache }
            override fun onLoadFinish(adRectCache: BannerAdController) { result = adRectCache }
        }, false)
        // Nothing marks the SDK initialized here, so the ready gate opens after its 10 s timeout.
        for (i in 0 until 40) {
            if (result != null) break
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            Thread.sleep(50)
        }
        return result
    }

    @Test
    fun noFillFallsBackToTheHouseAdAndBacksOffTheNetwork() {
        val first = loadOnDemand()
        assertNotNull(first)
        assertEquals(AdEnum.HouseAd, first!!.adEnum)
        assertTrue(first.hasAd())
        // the Adop miss starts the back-off: the next on-demand load goes straight to the house ad
        assertFalse(AdRectPool.isNetworkRequestAllowed)
        val second = loadOnDemand()!!
        assertTrue(second.skipNetworkWaterfall)
        assertEquals(AdEnum.HouseAd, second.adEnum)
    }

    @Test
    fun membersGetNoRectAndNoHouseFallbackWhenTheSurfaceIsOff() {
        AppPreference.memberShipStatus = true
        assertNull(loadOnDemand())
        AppPreference.memberShipStatus = false
        AppPreference.isOpenLockRectHouse = false
        assertFalse(AdRectPool.buildHouseAdRect(RuntimeEnvironment.getApplication()).hasAd())
        AppPreference.isOpenLockRectHouse = true
    }

    @Test
    fun houseCreativeFollowsTheLocaleBucketThenDefaultThenTheFlatImage() {
        val ctx = RuntimeEnvironment.getApplication()
        Locale.setDefault(Locale.US)
        AppPreference.lockRectHouseUrls = """{"creatives":{"en-US":[{"id":"us","u":"https://h/us.png"}],
            "default":[{"id":"dflt","u":"https://h/d.png","w":0}]}}"""
        assertEquals("us", HouseAdResolver.resolve(ctx).creativeId)
        AppPreference.lockRectHouseUrls = """{"creatives":{"fr":[{"id":"fr"}],"default":[{"id":"dflt","w":0},{"id":"x","w":0}]}}"""
        assertEquals("dflt", HouseAdResolver.resolve(ctx).creativeId)
        AppPreference.lockRectHouseUrls = """{"id":"flat","iu":{"default":"https://h/flat.png"}}"""
        assertEquals(HouseAdSpec("flat", "https://h/flat.png", HouseAdResolver.resolve(ctx).drawableRes), HouseAdResolver.resolve(ctx))
        AppPreference.lockRectHouseUrls = "{not json"
        assertEquals(HouseAdResolver.DEFAULT_CREATIVE_ID, HouseAdResolver.resolve(ctx).creativeId)
        // the block surface reuses the lock creatives when it has none of its own
        AppPreference.lockRectHouseUrls = """{"id":"flat","iu":{"default":"https://h/flat.png"}}"""
        AppPreference.blockRectHouseUrls = ""
        assertEquals("flat", HouseAdResolver.resolve(ctx, HouseAdSurface.BLOCK).creativeId)
    }
}
