/*
 * Drives the usage-stats interstitial through its load, show and close callbacks, keeping the
 * owning feature's adReady, awaitingAd and interstitialAd fields in step. A successful load
 * reports the display and stores the ad. If the feature was waiting or a notice dialog is open, it
 * then schedules that dialog's dismissal. Load failure, show failure and close all clear the ad
 * state and call finishAdFlow, and close also preloads a fresh ad while the feature is still
 * alive.
 */
package com.syvinor.applock.feature.usagestats

import ad.helper.openbidding.interstitial.BidmadInterstitialAd

import androidbase.analytics.EventNames

import com.prilatec.sdk.BMAdError
import com.prilatec.sdk.BMAdInfo
import com.prilatec.sdk.interstitial.InterstitialListener
import com.syvinor.applock.ad.AdDeliverySource

import app.ads.banner.AdDisplayHelper
import app.ads.banner.AdZoneResolver
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsLogger

/**
 * Listener for the usage-stats interstitial ad.
 */
internal class UsageStatsInterstitialListener(
    private val feature: UsageStatsFeature,
    private val interstitialAd: BidmadInterstitialAd,
) : InterstitialListener() {

    override fun onLoadAd(info: BMAdInfo) {
        AdDisplayHelper.showBidmad(feature, "interstitial_usage_stats",
            AdZoneResolver.interstitialUsageStats(feature), info,
            deliverySource = AdDeliverySource.LIVE)
        feature.interstitialAd = interstitialAd
        feature.adReady = true
        // If nothing is waiting and no dialog is open, the ad is only stored, ready for a later
        // show.
        if (feature.awaitingAd || feature.noticeDialog != null) {
            feature.awaitingAd = false
            feature.scheduleDismissDialog()
        }
    }

    override fun onLoadFailAd(error: BMAdError) {
        AdDisplayHelper.showBidmadFail(feature, "interstitial_usage_stats",
            AdZoneResolver.interstitialUsageStats(feature), error)
        feature.adReady = false
        feature.awaitingAd = false
        feature.interstitialAd = null
        feature.finishAdFlow()
    }

    override fun onShowAd(info: BMAdInfo) {
        AnalyticsLogger.logEvent(AnalyticsEvent(EventNames.v2_usagestats_ad_shown.name), true)
    }

    override fun onShowFailAd(error: BMAdError, info: BMAdInfo) {
        feature.adReady = false
        feature.awaitingAd = false
        feature.interstitialAd = null
        feature.finishAdFlow()
    }

    override fun onCloseAd(info: BMAdInfo) {
        feature.adReady = false
        feature.awaitingAd = false
        feature.interstitialAd = null
        // No new ad is requested once the feature is finishing or destroyed, but finishAdFlow
        // still runs below.
        if (!feature.isFinishing && !feature.isDestroyed) {
            feature.loadInterstitialAd()
        }
        feature.finishAdFlow()
    }

    override fun onClickAd(info: BMAdInfo) { /* no-op */ }
}
