/*
 * Shows an interstitial ad between the block surface and unlocking a package. onCreate exits early
 * for an empty package (not unlocked) or an active membership (unlocked). Otherwise it takes a
 * ready ad from AdPool or loads a new one once AdReadyGate allows, then arms a timeout. The ad is
 * shown only after at least one second has passed since the caller's notice time. markAdArrived,
 * completeUnlock and recycleLoadedAdIfPossible are internal entry points, and this activity is
 * handed to each UnlockAdListener. finishUnlock is the single exit, guarded by finished: it
 * returns or drops the ad, informs BlockSurfaceController and finishes the activity.
 */
package com.syvinor.applock.business.appblock.ui

import ad.helper.openbidding.interstitial.BidmadInterstitialAd
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import app.ads.banner.AdReadyGate
import app.ads.banner.AdZoneResolver
import app.applist.AdPool
import app.applist.BlockAnalytics
import app.block.ui.UnlockAdListener
import com.syvinor.applock.R
import com.syvinor.applock.appbase.application.App
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.business.appblock.BlockSurfaceController
import app.config.RemoteConfigReader

/**
 * Màn hiển thị quảng cáo interstitial trước khi mở khóa app.
 */
class BlockUnlockAdActivity : AppCompatActivity() {

    companion object {
        /**
         * Set in onCreate; cleared in both finishUnlock and onDestroy.
         */
        @Volatile var showing: Boolean = false

        fun isShowing() = showing

        /**
         * overlayCoverNoticeAtMs is an elapsedRealtime timestamp that scheduleNoticeTimeout
         * measures the one-second delay against.
         */
        fun start(pkg: String, overlayCoverNoticeAtMs: Long) {
            val intent = Intent(App.instance, BlockUnlockAdActivity::class.java)
                .putExtra("pkg", pkg)
                .putExtra("notice_at_ms", overlayCoverNoticeAtMs)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                .addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            App.instance.startActivity(intent)
        }
    }

    /**
     * The ad and the flags below are the shared state that the load, show, timeout and finish
     * paths check.
     */
    var ad: BidmadInterstitialAd? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    var finished = false
    var adReady = false
    var adClosed = false
    var adArrived = false
    var adFailed = false
    private var loadRequested = false
    private var retryScheduled = false
    private var noticeAtMs = 0L
    var pkg = ""
    /**
     * The 5-second default is replaced in onCreate by the remote-config value, which uses the same
     * fallback.
     */
    private var timeoutMs = 5_000L

    /**
     * Fails the unlock only when no ad object exists yet; once an ad is created, from the pool or
     * by loading, this timeout no longer ends the screen.
     */
    private val timeoutRunnable = Runnable {
        if (!finished && ad == null) {
            finishUnlock(unlocked = false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Chặn nút back trong lúc chờ quảng cáo.
        onBackPressedDispatcher.addCallback(this) { }
        showing = true
        setContentView(R.layout.activity_block_unlock_ad)
        pkg = intent.getStringExtra("pkg").orEmpty()
        // Defaults to the current time when the extra is missing, which makes the show delay the
        // full second.
        noticeAtMs = intent.getLongExtra("notice_at_ms", SystemClock.elapsedRealtime())
        timeoutMs = RemoteConfigReader.getAppBlockUnlockAdTimeoutMs(5_000L)
        BlockAnalytics.unlockAdStart(pkg)

        if (pkg.isEmpty()) {
            finishUnlock(unlocked = false)
            return
        }
        // Members unlock straight away without any ad.
        if (AppPreference.getMemberShipStatus()) {
            finishUnlock(unlocked = true)
            return
        }
        // A pooled ad is already loaded, so it is marked ready and only needs a listener and the
        // delayed show.
        val cached = AdPool.takeReadyAd()
        if (cached != null) {
            ad = cached
            adReady = true
            val unlockAdZone = AdZoneResolver.interstitialAppBlock(this@BlockUnlockAdActivity)
            cached.setListener(UnlockAdListener(liveDelivery = false, activity = this@BlockUnlockAdActivity, placement = unlockAdZone))
            scheduleNoticeTimeout()
        } else {
            // With no ready ad in the pool, the pool's unused entries are cancelled before a fresh
            // load.
            AdPool.cancelUnused()
            if (!loadRequested && !adArrived && !finished) {
                loadRequested = true
                AdReadyGate.runWhenReady {
                    // The gate may fire after the screen has finished or been destroyed; in that
                    // case no ad is created.
                    if (finished || isDestroyed) return@runWhenReady
                    val data = BidmadInterstitialAd(this@BlockUnlockAdActivity, AdZoneResolver.interstitialAppBlock(this@BlockUnlockAdActivity))
                    ad = data
                    data.setListener(UnlockAdListener(liveDelivery = false, activity = this@BlockUnlockAdActivity, placement = AdZoneResolver.interstitialAppBlock(this@BlockUnlockAdActivity)))
                    data.load()

                    // The delayed show is scheduled right after load() and calls ad?.show() when
                    // the delay ends.
                    scheduleNoticeTimeout()
                }
            }
        }
        // Every path that does not exit early arms the timeout.
        mainHandler.postDelayed(timeoutRunnable, timeoutMs)
    }

    fun scheduleNoticeTimeout() {
        // One-shot. Example: notice at 10_000 and now 10_300 gives elapsed 300 and a delay of 700
        // ms; an elapsed time of 1_500 gives a delay of 0.
        if (retryScheduled || adFailed || finished || adArrived) return
        retryScheduled = true
        val elapsed = SystemClock.elapsedRealtime() - noticeAtMs
        val delay = (1_000L - elapsed).coerceAtLeast(0L)
        mainHandler.postDelayed(
            { if (!finished) ad?.show() },
            delay,
        )
    }

    internal fun completeUnlock() {
        finishUnlock(unlocked = true)
    }

    internal fun markAdArrived() {
        // Idempotent; it cancels the timeout so a slow ad can't fail the unlock, and switches to
        // the gradient background when the block surface was paused.
        if (adArrived || finished) return
        adArrived = true
        mainHandler.removeCallbacks(timeoutRunnable)
        BlockSurfaceController.setUnlockAdNoticeVisible(false)
        if (BlockSurfaceController.pauseBlockSurfaceForInterstitial()) {
            findViewById<View>(R.id.block_unlock_ad_root)?.setBackgroundResource(R.drawable.bg_block_screen_gradient)
        }
    }

    internal fun recycleLoadedAdIfPossible(reason: String) {
        recycleLoadedAd()
    }

    private fun finishUnlock(unlocked: Boolean) {
        // Makes every exit path run at most once.
        if (finished) return
        finished = true
        mainHandler.removeCallbacks(timeoutRunnable)
        // On success a ready ad goes back to the pool; on failure it is simply dropped.
        if (unlocked) {
            recycleLoadedAd()
        } else {
            ad = null
            adReady = false
        }
        BlockSurfaceController.setUnlockAdNoticeVisible(false)
        showing = false
        // Posting the dismiss and finish lets onUnlockAdFinished run first and the current
        // main-thread work complete before the surface is removed.
        if (unlocked && pkg.isNotEmpty()) {
            BlockSurfaceController.onUnlockAdFinished(pkg)
            mainHandler.post {
                BlockSurfaceController.forceDismissBlockSurface()
                finish()
            }
        } else {
            BlockSurfaceController.forceDismissBlockSurface()
            finish()
        }
    }

    private fun recycleLoadedAd() {
        val loaded = ad ?: return
        // Only a ready ad that has not failed is offered back to AdPool; anything else is
        // discarded.
        if (!adReady || adFailed) {
            ad = null
            adReady = false
            return
        }
        ad = null
        adReady = false
        AdPool.offerBack(loaded, this)
    }

    override fun onDestroy() {
        mainHandler.removeCallbacks(timeoutRunnable)
        // Destroying without finishUnlock drops the ad without returning it to the pool.
        ad = null
        showing = false
        super.onDestroy()
    }

}
