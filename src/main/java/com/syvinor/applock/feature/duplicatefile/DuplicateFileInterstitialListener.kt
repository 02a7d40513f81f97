/*
 * Drives DuplicateFileFeature's interstitial state from the ad callbacks. A successful load stores
 * the ad and marks it loaded. The load-fail, show-fail and close callbacks each clear
 * interstitialAd, interstitialLoaded and adPending. Failures end through finishAdFlow. A close
 * either opens the empty-result screen, when showEmptyFinishAfterAd is set, or hands off to
 * ProPromoManager, and then preloads the next ad.
 */
package com.syvinor.applock.feature.duplicatefile

import ad.helper.openbidding.interstitial.BidmadInterstitialAd
import app.ads.banner.AdDisplayHelper
import app.ads.banner.AdZoneResolver
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsLogger
import app.promo.ProPromoManager
import com.prilatec.sdk.BMAdError
import com.prilatec.sdk.BMAdInfo
import com.prilatec.sdk.interstitial.InterstitialListener
import com.syvinor.applock.ad.AdDeliverySource

/**
 * [DuplicateFileFeature] 의 BidMAD 인터스티셜 광고 리스너. feature 의 인터스티셜 상태와
 * 광고 흐름을 갱신한다.
 */
class DuplicateFileInterstitialListener(
    private val feature: DuplicateFileFeature,
    private val ad: BidmadInterstitialAd,
) : InterstitialListener() {
    override fun onLoadAd(info: BMAdInfo) {
        AdDisplayHelper.showBidmad(
            feature,
            "interstitial_duplicate",
            AdZoneResolver.interstitialDuplicateFile(feature),
            info,
            AdDeliverySource.LIVE,
        )
        feature.interstitialAd = ad
        feature.interstitialLoaded = true
        feature.logAd("onLoadAd ready pendingShow=${feature.adPending} dialog=${feature.adDialog != null}")
        // Either a show requested before loading finished or an open ad dialog means the ad is
        // awaited now. adPending is cleared before scheduling so that only one schedule follows.
        if (feature.adPending || feature.adDialog != null) {
            feature.adPending = false
            feature.scheduleAdDismiss()
        }
    }

    override fun onLoadFailAd(error: BMAdError) {
        AdDisplayHelper.showBidmadFail(
            feature,
            "interstitial_duplicate",
            AdZoneResolver.interstitialDuplicateFile(feature),
            error,
        )
        feature.logAd("onLoadFailAd code=${error.errorcode} msg=${error.msg}")
        feature.interstitialLoaded = false
        feature.adPending = false
        feature.interstitialAd = null
        feature.finishAdFlow()
    }

    override fun onShowAd(info: BMAdInfo) {
        feature.logAd("onShowAd")
        AnalyticsLogger.logEvent(AnalyticsEvent("v2_duplicatefile_ad_shown"), true)
    }

    override fun onClickAd(info: BMAdInfo) {}

    override fun onCloseAd(info: BMAdInfo) {
        feature.logAd("onCloseAd")
        feature.interstitialLoaded = false
        feature.adPending = false
        feature.interstitialAd = null
        // The flag is one-shot: it is cleared before the fragment opens, so a later close takes
        // the promo path.
        if (feature.showEmptyFinishAfterAd) {
            feature.showEmptyFinishAfterAd = false
            feature.showEmptyFinishFragment()
        } else {
            ProPromoManager.onAdFlowFinished(feature)
        }
        // No preload starts once the activity is finishing or destroyed.
        if (!feature.isFinishing && !feature.isDestroyed) {
            feature.loadInterstitialAd()
        }
    }

    override fun onShowFailAd(error: BMAdError, info: BMAdInfo) {
        feature.logAd("onShowFailAd code=${error.errorcode} msg=${error.msg}")
        // This reset matches the load-failure path: the feature forgets the ad and ends its flow.
        feature.interstitialLoaded = false
        feature.adPending = false
        feature.interstitialAd = null
        feature.finishAdFlow()
    }
}
