package app.ads

import ad.helper.openbidding.interstitial.BidmadInterstitialAd
import android.app.Activity
import android.content.Intent
import com.syvinor.applock.business.appblock.BlockSurfaceController
import com.syvinor.applock.business.appblock.ui.BlockUnlockAdActivity
import org.robolectric.RuntimeEnvironment
import android.os.Looper
import app.ads.banner.AdReadyGate
import app.ads.banner.RewardAdController
import com.prilatec.sdk.BMAdInfo
import app.block.ui.UnlockAdListener
import app.intruder.IntruderRewardAd
import com.syvinor.applock.appbase.storage.AppPreference
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Rewarded ads: with no fill the reward flow answers "no reward", and a reward is used once. */
@RunWith(RobolectricTestRunner::class)
class RewardAdsTest {

    @After fun unpaid() { AppPreference.memberShipStatus = false }

    private fun showFor(seq: Int): List<Boolean> {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val results = mutableListOf<Boolean>()
        IntruderRewardAd(activity, seq).show { results += it }
        for (i in 0 until 20) {
            if (results.isNotEmpty()) break
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
            Thread.sleep(20)
        }
        return results
    }

    @Test
    fun intruderPhotoRewardWithNoFillAnswersNoReward() {
        AdReadyGate.markInitialized()
        assertEquals(listOf(false), showFor(7))
    }

    @Test
    fun blockUnlockAdWithNoFillStillUnlocksTheApp() {
        val unlocked = mutableListOf<Any?>()
        BlockSurfaceController.registerUnlockAdFinished { unlocked += it }
        AdReadyGate.markInitialized()
        val intent = Intent(RuntimeEnvironment.getApplication(), BlockUnlockAdActivity::class.java).putExtra("pkg", "com.example.game")
        val activity = Robolectric.buildActivity(BlockUnlockAdActivity::class.java, intent).setup().get()
        for (i in 0 until 20) {
            if (activity.isFinishing) break
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
            Thread.sleep(20)
        }
        assertTrue(activity.isFinishing)
        assertEquals(listOf("com.example.game"), unlocked)
        BlockSurfaceController.unregisterUnlockAdFinished()
    }

    @Test
    fun aLiveDeliveredUnlockAdThatLoadsIsMarkedReady() {
        val activity = Robolectric.buildActivity(BlockUnlockAdActivity::class.java).get()
        activity.ad = BidmadInterstitialAd(activity, "zone-unlock")
        UnlockAdListener(true, activity, "zone-unlock").onLoadAd(BMAdInfo("net", "interstitial", null, "zone-unlock"))
        assertTrue(activity.adReady)
    }

    @Test
    fun aLoadedAdThatNeverOpensStillAnswersTheWaitingScreen() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val controller = RewardAdController(activity, "zone-pass", 1_000L) {}
        controller.rewardListener.onLoadAd(BMAdInfo("net", "reward", null, "zone-pass"))
        val results = mutableListOf<Boolean>()
        controller.show { results += it }
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS)
        assertEquals(listOf(true), results)
    }

    @Test
    fun membersGetNoAdAndAStoredRewardIsConsumedOnce() {
        AppPreference.memberShipStatus = true
        assertEquals(listOf(false), showFor(8))
        AppPreference.memberShipStatus = false
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        AppPreference.intruderRewardEarnedSeq = 9
        assertFalse(IntruderRewardAd(activity, 8).consumeEarned())
        assertTrue(IntruderRewardAd(activity, 9).consumeEarned())
        assertFalse(IntruderRewardAd(activity, 9).consumeEarned())
    }
}
