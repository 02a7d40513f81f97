/*
 * Handles interstitial ad callbacks for the unlock screen and drives BlockUnlockAdActivity's ad
 * fields and unlock flow. A load failure, a show failure and the close event each clear the stored
 * ad and call completeUnlock, so the unlock finishes whether or not an ad is seen. Most callbacks
 * first check activity.finished, and the load and failure ones also check adArrived.
 */
package app.block.ui

import app.ads.banner.AdDisplayHelper
import app.applist.BlockAnalytics
import com.prilatec.sdk.BMAdError
import com.prilatec.sdk.BMAdInfo
import com.prilatec.sdk.interstitial.InterstitialListener
import com.syvinor.applock.ad.AdDeliverySource
import com.syvinor.applock.business.appblock.ui.BlockUnlockAdActivity

/**
 * 해제 광고(전면) 리스너.
 */
class UnlockAdListener(
    private val liveDelivery: Boolean,
    private val activity: BlockUnlockAdActivity,
    private val placement: String,
) : InterstitialListener() {

    override fun onLoadAd(bmAdInfo: BMAdInfo) {
        // 종료/해제 후 도착한 광고는 즉시 정리한다.
        if (activity.finished || activity.adArrived) {
            activity.recycleLoadedAdIfPossible("onLoadAd after release")
            return
        }
        // The ad is handed to AdDisplayHelper.showBidmad, with the LIVE source, only when
        // liveDelivery is false.
        if (!liveDelivery) {
            AdDisplayHelper.showBidmad(activity, TAG, placement, bmAdInfo, AdDeliverySource.LIVE)
        }
        // This block runs only if the activity already holds an ad. Then adReady is set and the
        // notice timeout is scheduled.
        activity.ad?.let { ad ->
            activity.ad = ad
            activity.adReady = true
            if (!activity.adClosed && activity.finished) return
            activity.adClosed = false
            activity.scheduleNoticeTimeout()
        }
    }

    override fun onLoadFailAd(error: BMAdError) {
        if (activity.finished || activity.adArrived) return
        if (!liveDelivery) {
            AdDisplayHelper.showBidmadFail(activity, TAG, placement, error)
        }
        // Clearing the ad and completing the unlock lets the flow finish even though no ad loaded.
        activity.adReady = false
        activity.ad = null
        activity.completeUnlock()
    }

    override fun onShowAd(bmAdInfo: BMAdInfo) {
        if (activity.finished) return
        BlockAnalytics.unlockAdShow(activity.pkg)
        // Once arrival is marked, later onLoadAd, onLoadFailAd and onShowFailAd calls return
        // early.
        activity.markAdArrived()
    }

    override fun onShowFailAd(error: BMAdError, bmAdInfo: BMAdInfo) {
        if (activity.finished || activity.adArrived) return
        activity.adReady = false
        activity.ad = null
        activity.completeUnlock()
    }

    override fun onClickAd(bmAdInfo: BMAdInfo) {}

    override fun onCloseAd(bmAdInfo: BMAdInfo) {
        // The close is logged before the finished check, so it is recorded even after the activity
        // has finished.
        BlockAnalytics.unlockAdClose(activity.pkg)
        if (activity.finished) return
        // 닫힌 광고 참조를 비우고 해제를 마무리한다.
        activity.adReady = false
        activity.ad = null
        activity.completeUnlock()
    }

    private companion object { const val TAG = "interstitial_app_block" }
}
