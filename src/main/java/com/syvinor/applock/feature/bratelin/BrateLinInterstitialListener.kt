/*
 * Keeps the storage-shrink activity's ad state in step with interstitial ad events. A load reports
 * the ad, stores it and marks it ready, and it wakes a waiting dialog if one exists. A failure, a
 * close or a failed show clears the stored ad and the waiting flags and cancels the wait. After a
 * close, the next ad is loaded if the activity is still alive.
 */
package com.syvinor.applock.feature.bratelin

import ad.helper.openbidding.interstitial.BidmadInterstitialAd
import com.prilatec.sdk.BMAdError
import com.prilatec.sdk.BMAdInfo
import com.prilatec.sdk.interstitial.InterstitialListener
import com.syvinor.applock.ad.AdDeliverySource
import app.ads.banner.AdDisplayHelper
import app.ads.banner.AdZoneResolver

class BrateLinInterstitialListener(
    private val activity: BrateLinActivity,
    private val ad: BidmadInterstitialAd
) : InterstitialListener() {
    override fun onClickAd(info: BMAdInfo) {
    }

    override fun onCloseAd(info: BMAdInfo) {
        activity.adReady = false
        activity.awaitingAd = false
        activity.interstitialAd = null
        activity.cancelAdWait()
        if (!activity.isFinishing && !activity.isDestroyed) {
            activity.loadInterstitialAd()
        }
    }

    override fun onLoadAd(info: BMAdInfo) {
        AdDisplayHelper.showBidmad(
            activity,
            "interstitial_storage_shrink",
            AdZoneResolver.interstitialProPeekLimit(activity),
            info,
            AdDeliverySource.LIVE
        )
        activity.interstitialAd = ad
        activity.adReady = true
        // The tick is posted only when the user is already waiting for the ad; otherwise the ad
        // just stays ready for later.
        if (activity.awaitingAd || activity.adDialog != null) {
            activity.awaitingAd = false
            activity.postDelayedTick()
        }
    }

    override fun onLoadFailAd(error: BMAdError) {
        AdDisplayHelper.showBidmadFail(
            activity,
            "interstitial_storage_shrink",
            AdZoneResolver.interstitialProPeekLimit(activity),
            error
        )
        activity.adReady = false
        activity.awaitingAd = false
        activity.interstitialAd = null
        // The wait is cancelled only when a dialog is open, since without one there is nothing on
        // screen to release.
        if (activity.adDialog != null) {
            activity.cancelAdWait()
        }
    }

    override fun onShowAd(info: BMAdInfo) {
    }

    override fun onShowFailAd(error: BMAdError, info: BMAdInfo) {
        activity.adReady = false
        activity.awaitingAd = false
        activity.interstitialAd = null
        activity.cancelAdWait()
    }
}
