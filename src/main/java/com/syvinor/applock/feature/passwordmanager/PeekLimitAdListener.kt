/*
 * Tracks interstitial ad events through flags shared on the password manager activity. A
 * successful load marks the ad ready, while failures and closes clear the ad and end any entry-ad
 * flow in progress; closing also reloads the next ad unless the activity is going away.
 */
package com.syvinor.applock.feature.passwordmanager

import ad.helper.openbidding.interstitial.BidmadInterstitialAd
import app.ads.banner.AdDisplayHelper
import app.ads.banner.AdZoneResolver
import com.prilatec.sdk.BMAdError
import com.prilatec.sdk.BMAdInfo
import com.prilatec.sdk.interstitial.InterstitialListener
import com.syvinor.applock.ad.AdDeliverySource

/** 비밀번호 매니저 전면 광고 리스너. */
internal class PeekLimitAdListener(
    private val f: PasswordManagerFeature,
    private val ad: BidmadInterstitialAd,
) : InterstitialListener() {

    override fun onClickAd(info: BMAdInfo) {}

    override fun onCloseAd(info: BMAdInfo) {
        f.addDoneAdShown = false
        f.interstitialReady = false
        f.interstitialAd = null
        if (f.entryAdActive || f.adDialog != null || f.adShowing) f.finishEntryAdFlow()
        // Reloads only while the activity is alive, so a close during finishing does not start a
        // new request.
        if (!f.isFinishing && !f.isDestroyed) f.loadInterstitialAd()
    }

    override fun onLoadAd(info: BMAdInfo) {
        AdDisplayHelper.showBidmad(f, "interstitial_pro_peek_limit", AdZoneResolver.interstitialProPeekLimit(f), info, AdDeliverySource.LIVE)
        f.interstitialAd = ad
        f.interstitialReady = true
        // If an ad was already being waited on, with adShowing or the dialog set, it is handed to
        // scheduleAdDismiss once it loads.
        if (f.adShowing || f.adDialog != null) {
            f.adShowing = false
            f.scheduleAdDismiss()
        }
    }

    override fun onLoadFailAd(error: BMAdError) {
        AdDisplayHelper.showBidmadFail(f, "interstitial_pro_peek_limit", AdZoneResolver.interstitialProPeekLimit(f), error)
        f.interstitialReady = false
        f.adShowing = false
        f.interstitialAd = null
        if (f.entryAdActive || f.adDialog != null) f.finishEntryAdFlow()
    }

    override fun onShowAd(info: BMAdInfo) {
        f.addDoneAdShown = true
    }

    override fun onShowFailAd(error: BMAdError, info: BMAdInfo) {
        // Unlike a load failure, a show failure also resets addDoneAdShown.
        f.addDoneAdShown = false
        f.interstitialReady = false
        f.adShowing = false
        f.interstitialAd = null
        if (f.entryAdActive || f.adDialog != null) f.finishEntryAdFlow()
    }
}
