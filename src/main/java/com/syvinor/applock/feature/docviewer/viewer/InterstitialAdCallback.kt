/*
 * Bridges one BidmadInterstitialAd's SDK events into the fields of the viewer that created it. A
 * successful load stores the ad on the activity and marks it ready. A failed load, a close or a
 * failed show resets adLoading, adLoaded, deferredDismiss and interstitialAd, then ends the ad
 * flow at once.
 */
package com.syvinor.applock.feature.docviewer.viewer

import ad.helper.openbidding.interstitial.BidmadInterstitialAd
import app.ads.banner.AdDisplayHelper
import app.ads.banner.AdZoneResolver
import com.prilatec.sdk.BMAdError
import com.prilatec.sdk.BMAdInfo
import com.prilatec.sdk.interstitial.InterstitialListener
import com.syvinor.applock.ad.AdDeliverySource

/**
 * 문서 뷰어 진입 인터스티셜 콜백 — 뷰어의 광고 상태를 갱신하고, 종료/실패 시 광고 흐름을 정리한다.
 */
class InterstitialAdCallback(
    private val activity: BaseViewerActivity,
    private val interstitialAd: BidmadInterstitialAd,
) : InterstitialListener() {

    override fun onLoadAd(adInfo: BMAdInfo) {
        activity.interstitialAd = interstitialAd
        activity.adLoaded = true
        activity.adLoading = false
        AdDisplayHelper.showBidmad(activity, "interstitial_doc_viewer", AdZoneResolver.interstitialDocViewer(activity), adInfo, AdDeliverySource.LIVE)
        // deferredDismiss means a close was requested while the activity was not resumed, and a
        // non-null dialog means the flow is on screen. Either way scheduleAutoHide runs, and if
        // the activity is still not resumed it sets deferredDismiss again.
        if (activity.deferredDismiss || activity.dialog != null) {
            activity.deferredDismiss = false
            activity.scheduleAutoHide()
        }
    }

    override fun onLoadFailAd(error: BMAdError) {
        activity.adLoading = false
        activity.adLoaded = false
        AdDisplayHelper.showBidmadFail(activity, "interstitial_doc_viewer", AdZoneResolver.interstitialDocViewer(activity), error)
        activity.deferredDismiss = false
        activity.interstitialAd = null
        // 로드 실패 시 onStop/onPause 를 기다리지 않고 즉시 마무리한다
        activity.finishViewerAdFlow()
    }

    /**
     * adShowing stays true until onCloseAd or onShowFailAd clears it, and while it is true onPause
     * and onStop do not end the ad flow.
     */
    override fun onShowAd(adInfo: BMAdInfo) {
        activity.adShowing = true
    }

    override fun onClickAd(adInfo: BMAdInfo) {}

    override fun onCloseAd(adInfo: BMAdInfo) {
        activity.adLoading = false
        activity.adLoaded = false
        activity.adShowing = false
        activity.deferredDismiss = false
        activity.interstitialAd = null
        activity.finishViewerAdFlow()
    }

    override fun onShowFailAd(error: BMAdError, adInfo: BMAdInfo) {
        activity.adLoading = false
        activity.adLoaded = false
        activity.adShowing = false
        activity.deferredDismiss = false
        activity.interstitialAd = null
        activity.finishViewerAdFlow()
    }
}
