/*
 * Keeps the activity's interstitialAd, adState and pendingShowAd in step with the interstitial's
 * lifecycle. A successful load records the ad and shows it at once if a show was requested before
 * loading finished. Closing and a failed show both set Close and call runAfterEmptyAdAction so the
 * screen flow continues. A failed load clears the pending request and reports the failure, but
 * does not call runAfterEmptyAdAction itself.
 */
package com.syvinor.applock.business.phonemanager.ui

import ad.helper.openbidding.interstitial.BidmadInterstitialAd
import android.util.Log
import com.prilatec.sdk.BMAdError
import com.prilatec.sdk.BMAdInfo
import com.prilatec.sdk.interstitial.InterstitialListener
import com.syvinor.applock.ad.AdDeliverySource
import com.syvinor.applock.ad.AdStateEnum
import app.ads.banner.AdDisplayHelper
import app.ads.banner.AdZoneResolver

class CleanManagerInterstitialListener(
    private val activity: CleanManagerActivity,
    private val bidmadAd: BidmadInterstitialAd
) : InterstitialListener() {
    override fun onLoadAd(info: BMAdInfo) {
        AdDisplayHelper.showBidmad(activity, "interstitial_junk", AdZoneResolver.interstitialGeneric(activity), info, AdDeliverySource.LIVE)
        activity.interstitialAd = bidmadAd
        // Only Dummy is promoted, so a state that has already moved on, such as Close, is not
        // overwritten by a late load.
        if (activity.adState.value == AdStateEnum.Dummy) {
            activity.adState.value = AdStateEnum.Loaded
        }
        // The flag is cleared before showing so a later load callback does not show the ad a
        // second time.
        if (activity.pendingShowAd) {
            activity.pendingShowAd = false
            activity.showInterstitialAd()
        }
    }

    override fun onShowAd(info: BMAdInfo) {
        activity.adState.value = AdStateEnum.Show
    }

    override fun onClickAd(info: BMAdInfo) {}

    override fun onCloseAd(info: BMAdInfo) {
        activity.adState.value = AdStateEnum.Close
        activity.runAfterEmptyAdAction()
    }

    override fun onLoadFailAd(error: BMAdError) {
        Log.w(
            CleanManagerActivity.TAG,
            "interstitial onLoadFailAd code=${error.errorcode} msg=${error.msg}"
        )
        AdDisplayHelper.showBidmadFail(activity, "interstitial_junk", AdZoneResolver.interstitialGeneric(activity), error)
        activity.pendingShowAd = false
        activity.onInterstitialFailed()
        activity.adState.value = AdStateEnum.Close
    }

    override fun onShowFailAd(error: BMAdError, info: BMAdInfo) {
        activity.pendingShowAd = false
        activity.onInterstitialFailed()
        activity.adState.value = AdStateEnum.Close
        activity.runAfterEmptyAdAction()
    }
}
