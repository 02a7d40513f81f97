/*
 * Loads and shows a rewarded ad, answers each show request through a one-shot callback telling
 * whether the ad appeared, and records when the reward is earned. show either posts a loaded ad or
 * starts a load and marks the show as pending, and the nested listener moves the shared flags on
 * load, show, completion and close. Two main-looper timeouts of five seconds fail the pending
 * callback if loading or the show confirmation stalls. An earned reward is kept both in memory and
 * as a stored sequence number, so it can be consumed once.
 */
package app.intruder

import ad.helper.openbidding.reward.BidmadRewardAd
import android.app.Activity
import android.os.Handler
import android.os.Looper
import app.ads.banner.AdReadyGate
import app.ads.banner.AdZoneResolver
import com.prilatec.sdk.BMAdError
import com.prilatec.sdk.BMAdInfo
import com.prilatec.sdk.reward.RewardListener
import com.syvinor.applock.appbase.storage.AppPreference

class IntruderRewardAd(
    private val activity: Activity,
    private val rewardSeq: Int,
) {
    private var rewardAd: BidmadRewardAd? = null
    private var adLoaded = false
    private var loadingAd = false
    private var destroyed = false

    /**
     * Only one request is tracked: a second show replaces the earlier callback, which then never
     * receives a result.
     */
    private var pendingCallback: ((Boolean) -> Unit)? = null
    private var showPending = false
    private var showConfirmed = false

    @Volatile
    private var rewardEarned = false

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Acts only while a load is running for a pending show; if the ad loaded first, onLoadAd has
     * already cleared showPending and removed this runnable.
     */
    private val loadTimeout = Runnable {
        if (!loadingAd || !showPending) return@Runnable
        loadingAd = false
        showPending = false
        releaseAd()
        deliverResult(false)
    }

    // Fails the pending request when the ad never reports that it was shown.
    private val showConfirmTimeout = Runnable {
        if (showConfirmed) return@Runnable
        releaseAd()
        deliverResult(false)
    }
    private val rewardListener = IntruderRewardListener(this)

    fun isReady(): Boolean = adLoaded

    fun preload() {
        // Skips members, destroyed instances and the cases where an ad is loaded or already
        // loading, so at most one load is started at a time.
        if (destroyed || AppPreference.memberShipStatus || adLoaded || loadingAd) return

        // A blank zone id ends preload before loadingAd is set, so a later call can try again.
        val zoneId = AdZoneResolver.rewardIntruderPhoto(activity).ifBlank { return }
        loadingAd = true
        AdReadyGate.runWhenReady {
            // Checked again because the gate may run this block later, after destroy or a
            // membership change; loadingAd is reset so preload is not blocked afterwards.
            if (destroyed || AppPreference.memberShipStatus || adLoaded) {
                loadingAd = false
                return@runWhenReady
            }

            val ad = BidmadRewardAd(activity, zoneId).also { it.setListener(rewardListener) }
            rewardAd = ad
            ad.load()
        }
    }

    fun show(callback: (Boolean) -> Unit) {
        if (destroyed || AppPreference.memberShipStatus) {
            callback(false)
            return
        }

        val zoneId = AdZoneResolver.rewardIntruderPhoto(activity)
        if (zoneId.isBlank()) {
            callback(false)
            return
        }

        // Reset per request so the confirm timeout and consumeEarned only see the outcome of this
        // show.
        rewardEarned = false
        showConfirmed = false
        pendingCallback = callback

        if (adLoaded) {
            showPending = false
            handler.removeCallbacks(loadTimeout)
            handler.post { showLoadedAd() }
            return
        }

        // Not loaded yet: show as soon as loading finishes, or give up after the timeout.
        showPending = true
        // preload may return at once when a load is already running; the timeout is armed either
        // way.
        preload()
        handler.removeCallbacks(loadTimeout)
        handler.postDelayed(loadTimeout, REWARD_LOAD_TIMEOUT_MS)
    }

    fun consumeEarned(): Boolean {
        // With rewardSeq 3 and a stored sequence of 3, earned is true even when rewardEarned is
        // false; the stored value then becomes -1, so the reward is reported once.
        val earned = rewardEarned || AppPreference.intruderRewardEarnedSeq == rewardSeq
        rewardEarned = false
        if (AppPreference.intruderRewardEarnedSeq == rewardSeq) {
            AppPreference.intruderRewardEarnedSeq = -1
        }
        return earned
    }

    fun destroy() {
        destroyed = true
        // Removing every message drops both timeouts and any posted show or callback delivery.
        handler.removeCallbacksAndMessages(null)
        pendingCallback = null
        showPending = false
        releaseAd()
    }

    private fun showLoadedAd() {
        handler.removeCallbacks(showConfirmTimeout)
        handler.postDelayed(showConfirmTimeout, REWARD_LOAD_TIMEOUT_MS)
        rewardAd?.show()
    }

    private fun releaseAd() {
        rewardAd?.setListener(null)
        rewardAd = null
        adLoaded = false
        loadingAd = false
    }

    private fun deliverResult(success: Boolean) {
        // The callback is cleared before posting, so each request is answered at most once,
        // whichever of the listener or the timeouts fires first.
        val callback = pendingCallback ?: return
        pendingCallback = null
        showPending = false
        handler.post { callback(success) }
    }

    companion object {
        private const val REWARD_LOAD_TIMEOUT_MS = 5_000L

        @JvmStatic
        fun consumePersistedReward(seq: Int): Boolean {
            // Negative sequences never match, since -1 marks that no reward is stored.
            if (seq < 0 || AppPreference.intruderRewardEarnedSeq != seq) return false
            AppPreference.intruderRewardEarnedSeq = -1
            return true
        }
    }

    private class IntruderRewardListener(
        private val owner: IntruderRewardAd,
    ) : RewardListener() {
        override fun onLoadAd(info: BMAdInfo) {
            owner.loadingAd = false
            owner.adLoaded = true
            if (owner.showPending) {
                owner.showPending = false
                owner.handler.removeCallbacks(owner.loadTimeout)
                owner.handler.post { owner.showLoadedAd() }
            }
        }

        override fun onLoadFailAd(error: BMAdError) {
            owner.loadingAd = false
            owner.adLoaded = false
            // A waiting show fails at once here instead of waiting for the load timeout.
            owner.rewardAd = null
            if (owner.showPending) {
                owner.deliverResult(false)
            }
        }

        override fun onShowAd(info: BMAdInfo) {
            // Success is reported as soon as the ad appears, before any reward is earned.
            owner.showConfirmed = true
            owner.adLoaded = false
            owner.handler.removeCallbacks(owner.showConfirmTimeout)
            owner.deliverResult(true)
        }

        override fun onShowFailAd(error: BMAdError, info: BMAdInfo) {
            owner.handler.removeCallbacks(owner.showConfirmTimeout)
            owner.releaseAd()
            owner.deliverResult(false)
        }

        override fun onSkipAd(info: BMAdInfo) {
        }

        override fun onClickAd(info: BMAdInfo) {
        }

        override fun onCompleteAd(info: BMAdInfo) {
            owner.rewardEarned = true
            // The stored sequence lets consumePersistedReward find the reward after this object is
            // gone.
            AppPreference.intruderRewardEarnedSeq = owner.rewardSeq
        }

        override fun onCloseAd(info: BMAdInfo) {
            owner.rewardAd = null
            owner.adLoaded = false
            // Without an earned reward, another ad is preloaded for the next attempt.
            if (!owner.rewardEarned) {
                owner.preload()
            }
        }
    }
}
