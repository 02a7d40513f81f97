/*
 * Wraps one rewarded ad for a zone, loads it on demand, and tells a caller whether the ad was
 * shown. show() stores a single pending callback. A load, show or failure event from the listener,
 * or a timeout posted on the main-thread handler, resolves it through dispatchResult, which clears
 * it so it fires at most once. A completed view sets the earned flag and calls persistEarned, and
 * consumeEarned reads and clears that flag. Members or a blank zone make the controller inactive,
 * and destroy stops further work.
 */
package app.ads.banner

import ad.helper.openbidding.reward.BidmadRewardAd
import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.prilatec.sdk.BMAdError
import com.prilatec.sdk.BMAdInfo
import com.prilatec.sdk.reward.RewardListener
import com.syvinor.applock.appbase.storage.AppPreference

class RewardAdController(
    internal val activity: Activity,
    internal val zone: String,
    private val timeoutMs: Long = DEFAULT_WAIT_TIMEOUT_MS,
    private val persistEarned: () -> Unit,
) {
    private val handler = Handler(Looper.getMainLooper())
    internal var rewardAd: BidmadRewardAd? = null
    private var loaded = false
    internal var loading = false
    internal var destroyed = false
    private var showPending = false
    private var pendingCallback: ((Boolean) -> Unit)? = null
    private var shown = false

    /**
     * Volatile so a write on one thread is visible to consumeEarned on another.
     */
    @Volatile
    private var earned = false

    /**
     * Both timeouts resolve the pending callback with true, so a caller waiting longer than
     * timeoutMs proceeds as if the ad had shown.
     */
    private val loadTimeout = Runnable { dispatchResult(true) }
    private val showConfirmTimeout = Runnable { dispatchResult(true) }

    private fun releaseAd() {
        rewardAd?.setListener(null)
        rewardAd = null
        loaded = false
        loading = false
    }

    /**
     * Clearing pendingCallback before posting makes later events no-ops. For example, onShowAd
     * followed by a stray timeout still invokes the callback once. The result is posted, so the
     * caller runs after the current listener method returns.
     */
    internal fun dispatchResult(result: Boolean) {
        pendingCallback?.let {
            pendingCallback = null
            showPending = false
            handler.post { it.invoke(result) }
        }
    }

    /**
     * Read-and-clear, so one earned reward is reported to only one caller.
     */
    fun consumeEarned(): Boolean {
        val value = earned
        earned = false
        return value
    }

    fun destroy() {
        destroyed = true
        handler.removeCallbacksAndMessages(null)
        pendingCallback = null
        showPending = false
        releaseAd()
    }

    fun isActive() = !AppPreference.memberShipStatus && zone.isNotBlank()

    fun isReady() = loaded

    fun preload() {
        // Prevents a second concurrent load; loading stays true until a listener event or the gate
        // block clears it.
        if (destroyed || !isActive() || loaded || loading) return
        loading = true
        AdReadyGate.runWhenReady {
            if (destroyed || loaded) {
                loading = false
                return@runWhenReady
            }
            rewardAd = BidmadRewardAd(activity, zone).apply {
                setListener(rewardListener)
            }
            rewardAd?.load()
        }
    }

    fun show(callback: (Boolean) -> Unit) {
        // An inactive or destroyed controller answers false synchronously instead of posting the
        // result.
        if (destroyed || !isActive()) return callback(false)

        earned = false
        shown = false
        pendingCallback = callback
        if (loaded) {
            showPending = false
            handler.removeCallbacks(loadTimeout)
            handler.removeCallbacks(showConfirmTimeout)
            // Covers an ad that never reports onShowAd; the show call itself is posted to run
            // after this method returns.
            handler.postDelayed(showConfirmTimeout, timeoutMs)
            handler.post { rewardAd?.show() }
        } else {
            // If onLoadAd arrives before loadTimeout fires, it shows the ad; otherwise the timeout
            // resolves the callback.
            showPending = true
            preload()
            handler.removeCallbacks(loadTimeout)
            handler.postDelayed(loadTimeout, timeoutMs)
        }
    }

    internal val rewardListener = object : RewardListener() {

        override fun onLoadAd(info: BMAdInfo) {
            loading = false
            loaded = true
            if (showPending) {
                showPending = false
                handler.removeCallbacks(loadTimeout)
                handler.removeCallbacks(showConfirmTimeout)
                handler.postDelayed(showConfirmTimeout, timeoutMs)
                handler.post { rewardAd?.show() }
            }
        }

        override fun onLoadFailAd(error: BMAdError) {
            loading = false
            loaded = false
            rewardAd = null
            // Only a caller waiting in show gets false; a failed background preload stays silent.
            if (showPending) dispatchResult(false)
        }

        override fun onShowAd(info: BMAdInfo) {
            shown = true
            // Reset so the next show starts a fresh load instead of reusing a consumed ad.
            loaded = false
            handler.removeCallbacks(showConfirmTimeout)
            dispatchResult(true)
        }

        override fun onShowFailAd(error: BMAdError, info: BMAdInfo) {
            handler.removeCallbacks(showConfirmTimeout)
            releaseAd()
            dispatchResult(false)
        }

        override fun onClickAd(info: BMAdInfo) = Unit

        override fun onSkipAd(info: BMAdInfo) = Unit

        override fun onCompleteAd(info: BMAdInfo) {
            earned = true
            persistEarned()
        }

        override fun onCloseAd(info: BMAdInfo) {
            rewardAd = null
            loaded = false
            // Reload for the next session only when no reward was earned.
            if (!earned) preload()
        }
    }

    companion object {
        const val DEFAULT_WAIT_TIMEOUT_MS = 5000L
    }
}
