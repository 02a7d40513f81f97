package com.syvinor.applock.business.phonemanager.largefile

import com.prilatec.sdk.BMAdError
import com.prilatec.sdk.BMAdInfo
import com.prilatec.sdk.interstitial.InterstitialListener

/** Error of a failed interstitial load, as the large-file screen logs it. */
class BidmadErrorCode(val code: Int, val message: String?) {
    override fun toString(): String = "BidmadErrorCode(code=$code, message=$message)"
}

/**
 * The interstitial callbacks the large-file screen uses, keyed by zone id, on top of the SDK
 * listener.
 */
abstract class BidmadSdkListener : InterstitialListener() {
    abstract fun onInterstitialAdLoadSucceeded(zoneId: String)
    abstract fun onInterstitialAdLoadFailed(zoneId: String, error: BidmadErrorCode)
    abstract fun onInterstitialAdDismissed(zoneId: String)
    abstract fun onInterstitialAdShowed(zoneId: String)
    abstract fun onInterstitialAdClicked(zoneId: String)
    abstract fun onInterstitialAdShowFailed(zoneId: String, reason: Int)

    override fun onLoadAd(adInfo: BMAdInfo?) = onInterstitialAdLoadSucceeded(adInfo?.zoneId ?: "")
    override fun onLoadFailAd(error: BMAdError?) =
        onInterstitialAdLoadFailed("", BidmadErrorCode(error?.errorcode ?: -1, error?.msg))
    override fun onCloseAd(adInfo: BMAdInfo?) = onInterstitialAdDismissed(adInfo?.zoneId ?: "")
    override fun onShowAd(adInfo: BMAdInfo?) = onInterstitialAdShowed(adInfo?.zoneId ?: "")
    override fun onClickAd(adInfo: BMAdInfo?) = onInterstitialAdClicked(adInfo?.zoneId ?: "")
    override fun onShowFailAd(error: BMAdError?, adInfo: BMAdInfo?) =
        onInterstitialAdShowFailed(adInfo?.zoneId ?: "", error?.errorcode ?: -1)
}
