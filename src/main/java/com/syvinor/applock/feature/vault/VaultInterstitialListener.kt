/*
 * Receives Bidmad interstitial callbacks for the vault screen and mirrors them into the
 * VaultFeature's ad fields: the loaded ad, the loaded and pending-show flags, and the
 * notice-showing flag. Load success and load failure are reported through AdDisplayHelper. A
 * failure to load or show clears this state and resets the ad flow. Closing the ad clears the
 * state, notifies dismissal and loads the next ad while the activity is still alive.
 */
package com.syvinor.applock.feature.vault

import ad.helper.openbidding.interstitial.BidmadInterstitialAd
import androidbase.analytics.EventNames
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsLogger
import app.ads.banner.AdDisplayHelper
import app.ads.banner.AdZoneResolver
import app.promo.ProPromoManager
import com.prilatec.sdk.BMAdError
import com.prilatec.sdk.BMAdInfo
import com.prilatec.sdk.interstitial.InterstitialListener
import com.syvinor.applock.ad.AdDeliverySource

class VaultInterstitialListener(
    private val feature: VaultFeature,
    private val ad: BidmadInterstitialAd
) : InterstitialListener() {

    override fun onLoadAd(info: BMAdInfo) {
        AdDisplayHelper.showBidmad(
            feature,
            "interstitial_vault",
            AdZoneResolver.interstitialVault(feature),
            info,
            AdDeliverySource.LIVE,
        )
        feature.interstitialAd = ad
        feature.adLoaded = true
        // If no show is pending and no notice dialog exists, the loaded ad simply stays stored on
        // the feature for later use.
        if (!feature.adPendingShow && feature.adNoticeDialog == null) return
        feature.adPendingShow = false
        feature.showAdNotice()
    }

    override fun onLoadFailAd(error: BMAdError) {
        AdDisplayHelper.showBidmadFail(
            feature,
            "interstitial_vault",
            AdZoneResolver.interstitialVault(feature),
            error,
        )
        feature.adLoaded = false
        feature.adPendingShow = false
        feature.interstitialAd = null
        feature.resetAdFlow()
    }

    override fun onShowAd(info: BMAdInfo) {
        AnalyticsLogger.logEvent(AnalyticsEvent(EventNames.v2_vault_ad_shown.name), true)
    }

    override fun onShowFailAd(error: BMAdError, info: BMAdInfo) {
        feature.adLoaded = false
        feature.adPendingShow = false
        feature.interstitialAd = null
        feature.adNoticeShowing = false
        feature.resetAdFlow()
        feature.notifyBulkAdDismissed()
    }

    override fun onCloseAd(info: BMAdInfo) {
        feature.adLoaded = false
        feature.adPendingShow = false
        feature.interstitialAd = null
        feature.adNoticeShowing = false
        // A finishing or destroyed activity gets no dismissal notice and no reload, but the promo
        // callback below still runs either way.
        if (!feature.isFinishing && !feature.isDestroyed) {
            feature.notifyBulkAdDismissed()
            feature.loadInterstitialAd()
        }
        ProPromoManager.onAdFlowFinished(feature)
    }

    override fun onClickAd(info: BMAdInfo) {}
}
