/*
 * Handles Bidmad interstitial events for an AuthenticatorFeature by writing the shared ad fields
 * it reads: interstitialAd, interstitialReady, entryAdPending and addDoneAdShown. A successful
 * load stores the ad and, if an entry ad is waiting, schedules its dismissal. A load or show
 * failure clears the ad and ends any open entry-ad flow. Closing the ad clears the same state,
 * ends the flow and then loads a fresh ad unless the feature is finishing or destroyed.
 */
package com.syvinor.applock.feature.authenticator

import ad.helper.openbidding.interstitial.BidmadInterstitialAd
import com.prilatec.sdk.BMAdError
import com.prilatec.sdk.BMAdInfo
import com.prilatec.sdk.interstitial.InterstitialListener
import com.syvinor.applock.ad.AdDeliverySource
import app.ads.banner.AdDisplayHelper
import app.ads.banner.AdZoneResolver

internal class AuthenticatorAdListener(
    private val feature: AuthenticatorFeature,
    private val interstitialAd: BidmadInterstitialAd,
) : InterstitialListener() {
    override fun onLoadAd(info: BMAdInfo) {
        AdDisplayHelper.showBidmad(
            feature,
            "interstitial_pro_peek_limit",
            AdZoneResolver.interstitialProPeekLimit(feature),
            info,
            AdDeliverySource.LIVE,
        )
        feature.interstitialAd = interstitialAd
        feature.interstitialReady = true
        // The pending flag is cleared and dismissal scheduled only while an entry ad is awaited;
        // otherwise the loaded ad just stays ready.
        if (feature.entryAdPending || feature.entryAdDialog != null) {
            feature.entryAdPending = false
            feature.scheduleAdDismiss()
        }
    }

    override fun onLoadFailAd(error: BMAdError) {
        AdDisplayHelper.showBidmadFail(
            feature,
            "interstitial_pro_peek_limit",
            AdZoneResolver.interstitialProPeekLimit(feature),
            error,
        )
        feature.interstitialReady = false
        feature.entryAdPending = false
        feature.interstitialAd = null
        // Ending the flow here keeps an open entry-ad dialog from waiting on an ad that will not
        // arrive.
        if (feature.entryAdShowing || feature.entryAdDialog != null) {
            feature.finishEntryAdFlow()
        }
    }

    override fun onShowAd(info: BMAdInfo) {
        feature.addDoneAdShown = true
    }

    override fun onClickAd(info: BMAdInfo) {
    }

    override fun onCloseAd(info: BMAdInfo) {
        feature.addDoneAdShown = false
        feature.interstitialReady = false
        feature.interstitialAd = null
        // Unlike the failure paths, this also ends the flow when only entryAdPending is set.
        if (feature.entryAdShowing || feature.entryAdDialog != null || feature.entryAdPending) {
            feature.finishEntryAdFlow()
        }
        // The reload runs after the fields are cleared, so the next onLoadAd starts from a
        // not-ready state.
        if (!feature.isFinishing && !feature.isDestroyed) {
            feature.loadInterstitialAd()
        }
    }

    override fun onShowFailAd(error: BMAdError, info: BMAdInfo) {
        feature.addDoneAdShown = false
        feature.interstitialReady = false
        feature.entryAdPending = false
        feature.interstitialAd = null
        if (feature.entryAdShowing || feature.entryAdDialog != null) {
            feature.finishEntryAdFlow()
        }
    }
}
