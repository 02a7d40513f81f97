package ad.helper.openbidding.interstitial

import android.app.Activity
import android.view.ViewGroup
import ad.helper.openbidding.adview.UnityAdView
import ad.helper.openbidding.reward.UnityReward
import com.unity3d.player.UnityPlayer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The Unity host makes the glue per zone, hands it its activity and loads; the glue answers the host's BidmadManager. */
@RunWith(RobolectricTestRunner::class)
class UnityGlueTest {

    @Test
    fun loadBeforeTheSdkIsInitialisedSendsTheFailureToTheHost() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        UnityPlayer.sentMessages.clear()
        UnityInterstitial.getInstance("zone-i").apply { setActivity(activity); load() }
        UnityReward.getInstance("zone-r").apply { setActivity(activity); load() }
        ShadowLooper.idleMainLooper()

        // the manifest names no Bidmad app domain, so the SDK is not initialised and each load fails with error 100
        val sent = UnityPlayer.sentMessages.map { it.toList() }
        assertEquals(listOf("BidmadManager", "OnInterstitialLoadFail", "zone-i+[code: 100]"), sent[0].map { it.substringBefore("[message") })
        assertEquals(listOf("BidmadManager", "OnRewardLoadFail", "zone-r+[code: 100]"), sent[1].map { it.substringBefore("[message") })
    }

    @Test
    fun aSecondBannerLoadMovesTheBannerInsteadOfCrashing() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        UnityAdView.getInstance("zone-b").apply { setActivity(activity); loadWithY(); loadWithY() }
        assertEquals(1, activity.findViewById<ViewGroup>(android.R.id.content).childCount)
    }
}
