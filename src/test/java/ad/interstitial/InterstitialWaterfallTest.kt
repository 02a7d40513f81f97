package ad.interstitial

import ad.mediation.AdState
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.syvinor.applock.business.phonemanager.ui.CleanManagerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The legacy AdMob interstitial of the phone-care screens: a no-fill moves on down the source order. */
@RunWith(RobolectricTestRunner::class)
class InterstitialWaterfallTest {

    @Test
    fun adMobNoFillSkipsTheFacebookSourcesAndTheScreenGoesOnWithoutAnAd() {
        // the phone-care screen starts the waterfall; with no ad list stored, the default order is
        // AdMob, Facebook eCPM, Facebook fill rate
        Robolectric.buildActivity(CleanManagerActivity::class.java).setup()
        ShadowLooper.idleMainLooper()
        val loader = InterstitialAdManager.currentLoader!!
        val field = InterstitialAdLoader::class.java.getDeclaredField("mInterstitialAd").apply { isAccessible = true }
        val adMob = field.get(loader) as InterstitialAd
        assertEquals(AdState.Loading, InterstitialAdManager.adStateEnum.value)

        // AdMob answers "no fill": the Facebook sources make no request, and the walk ends empty
        adMob.adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL)
        assertEquals(AdState.Loaded, InterstitialAdManager.adStateEnum.value)
        assertFalse(loader.hasAd())
        assertEquals(null, field.get(loader))

        // showing then closes at once, so the screen goes on to its result
        InterstitialAdManager.show()
        assertEquals(AdState.Close, InterstitialAdManager.adStateEnum.value)
    }
}
