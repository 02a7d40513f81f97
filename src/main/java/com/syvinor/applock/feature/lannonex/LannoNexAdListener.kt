/*
 * Bidmad interstitial callbacks that write ad state into the feature. A successful load stores the
 * ad and resumes a waiting display. Load failure, show failure and close each clear
 * interstitialAd, adLoaded and pendingShow and then call finishAdFlow, so the flow moves on
 * whether or not an ad is seen.
 */
package com.syvinor.applock.feature.lannonex

import ad.helper.openbidding.interstitial.BidmadInterstitialAd
import androidbase.analytics.EventNames
import app.ads.banner.AdDisplayHelper
import app.ads.banner.AdZoneResolver
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsLogger
import com.prilatec.sdk.BMAdError
import com.prilatec.sdk.BMAdInfo
import com.prilatec.sdk.interstitial.InterstitialListener
import com.syvinor.applock.ad.AdDeliverySource

/**
 * 미사용 앱 삭제 플로우에서 사용하는 Bidmad 전면 광고(Interstitial) 리스너.
 */
class LannoNexAdListener(
    private val feature: LannoNexFeature,
    private val ad: BidmadInterstitialAd
) : InterstitialListener() {

    override fun onLoadAd(info: BMAdInfo) {
        // Bidmad 광고 정보 로깅 (분석 및 설정된 AdZone)
        AdDisplayHelper.showBidmad(feature, "interstitial_unused_apps", AdZoneResolver.interstitialLannoNex(feature), info, AdDeliverySource.LIVE)
        feature.interstitialAd = ad
        feature.adLoaded = true
        // 표시 대기 중이었거나 안내 다이얼로그가 열려 있으면 이어서 진행
        if (feature.pendingShow || feature.adNoticeDialog != null) {
            // pendingShow is reset before scheduleDismiss, so the flag ends up false whichever of
            // the two conditions triggered this branch.
            feature.pendingShow = false
            feature.scheduleDismiss()
        }
    }

    override fun onLoadFailAd(error: BMAdError) {
        AdDisplayHelper.showBidmadFail(feature, "interstitial_unused_apps", AdZoneResolver.interstitialLannoNex(feature), error)
        feature.adLoaded = false
        feature.pendingShow = false
        feature.interstitialAd = null
        feature.finishAdFlow()
    }

    override fun onShowAd(info: BMAdInfo) {
        // 광고 노출 성공 집계 (이벤트 v2_lannonex_ad_shown)
        AnalyticsLogger.logEvent(AnalyticsEvent(EventNames.v2_lannonex_ad_shown.name), true)
    }

    /**
     * Same reset as a load failure, but with no failure logging.
     */
    override fun onShowFailAd(error: BMAdError, info: BMAdInfo) {
        feature.adLoaded = false
        feature.pendingShow = false
        feature.interstitialAd = null
        feature.finishAdFlow()
    }

    override fun onClickAd(info: BMAdInfo) {}

    override fun onCloseAd(info: BMAdInfo) {
        // 광고 상태 초기화
        feature.adLoaded = false
        feature.pendingShow = false
        feature.interstitialAd = null
        // 다음 전면 광고 미리 로드
        if (!feature.isFinishing && !feature.isDestroyed) feature.loadInterstitial()
        feature.finishAdFlow()
    }
}
