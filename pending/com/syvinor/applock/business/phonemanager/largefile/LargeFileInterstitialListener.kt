/*
 * Keeps LargeFileActivity's interstitial ad state in step with the ad's callbacks, using the
 * activity fields interstitialAdLoading, showAdWhenLoaded and bidmadInterstitialAd as shared
 * state. On load the ad is stored and shown at once only if the activity asked for it or an ad
 * notice dialog is open. On close the state is cleared, the flow goes to the empty-result screen
 * or the promo step, and the next ad is preloaded. A load or show failure clears the same state
 * and ends the ad flow instead of reloading.
 */
package com.syvinor.applock.business.phonemanager.largefile

import ad.helper.openbidding.interstitial.BidmadInterstitialAd
import ads.interstitialLargeFile
import ads.showBidmad
import ads.showBidmadFail
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsLogger
import androidbase.analytics.EventNames
import com.prilatec.sdk.BMAdError
import com.prilatec.sdk.BMAdInfo
import com.prilatec.sdk.interstitial.InterstitialListener
import com.syvinor.applock.ad.AdDeliverySource
import app.promo.ProPromoManager

class LargeFileInterstitialListener(
    val activity: LargeFileActivity,
    val interstitialAd: BidmadInterstitialAd,
) : InterstitialListener() {

    override fun onClickAd(info: BMAdInfo) {
    }

    override fun onCloseAd(info: BMAdInfo) {
        // All three fields are reset before the reload below, so the next ad's onLoadAd only
        // stores that ad unless a new request sets showAdWhenLoaded or a notice dialog is open.
        activity.interstitialAdLoading = false
        activity.showAdWhenLoaded = false
        activity.bidmadInterstitialAd = null
        // The pending empty-result screen takes priority over the promo step, and the flag is
        // cleared so that screen is shown only once.
        if (activity.emptyFinishPending) {
            activity.emptyFinishPending = false
            activity.showEmptyFinishFragment()
        } else {
            ProPromoManager.onAdFlowFinished(activity)
        }
        // A new ad is loaded only while the activity is alive, so no load is started for an
        // activity that is going away.
        if (!activity.isFinishing && !activity.isDestroyed) {
            activity.loadInterstitialAd()
        }
    }

    override fun onLoadAd(info: BMAdInfo) {
        showBidmad(activity, "interstitial_large_file", interstitialLargeFile(activity), info, AdDeliverySource.LIVE)
        activity.bidmadInterstitialAd = interstitialAd
        activity.interstitialAdLoading = true
        // With no pending request and no notice dialog, the ad is only kept for later; otherwise
        // the request is consumed so it cannot trigger a second show.
        if (!activity.showAdWhenLoaded && activity.adNoticeDialog == null) {
            return
        }
        activity.showAdWhenLoaded = false
        activity.showPendingAd()
    }

    override fun onLoadFailAd(error: BMAdError) {
        showBidmadFail(activity, "interstitial_large_file", interstitialLargeFile(activity), error)
        activity.interstitialAdLoading = false
        activity.showAdWhenLoaded = false
        activity.bidmadInterstitialAd = null
        // Failure paths clear the same state as onCloseAd but end the ad flow and do not preload
        // another ad.
        activity.finishAdFlow()
    }

    override fun onShowAd(info: BMAdInfo) {
        AnalyticsLogger.logEvent(AnalyticsEvent(EventNames.v2_largefile_ad_shown.name), true)
    }

    override fun onShowFailAd(error: BMAdError, info: BMAdInfo) {
        activity.interstitialAdLoading = false
        activity.showAdWhenLoaded = false
        activity.bidmadInterstitialAd = null
        activity.finishAdFlow()
    }
}
