/*
 * Receives BidMad banner callbacks for one load attempt and writes the results into its
 * controller. On load it puts the BidMad view into the container's ad_view slot and reports
 * success. On failure it either ends the load (cache mode) or advances the controller's queue.
 * Clicks are forwarded to handleAdClick.
 */
package app.ads.banner

import android.util.Log
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.prilatec.sdk.BMAdError
import com.prilatec.sdk.BMAdInfo
import com.prilatec.sdk.adview.AdViewListener
import com.syvinor.applock.R
import com.syvinor.applock.ad.AdDeliverySource
import com.syvinor.applock.ad.AdEnum

class BannerAdViewListener(
    private val controller: BannerAdController,
    private val adEnum: AdEnum,
    private val container: ViewGroup,
    private val zoneId: String,
) : AdViewListener {

    override fun onLoadAd(info: BMAdInfo) {
        controller.lastBidmadInfo = info
        controller.debugDeliverySource = AdDeliverySource.LIVE
        Log.e(BannerAdController.LOG_TAG, "${adEnum.name} onAdLoaded _adEnum [${adEnum.name}] adEnum [${controller.adEnum.name}]")
        // Attaches only while the controller does not already hold this ad type, so a repeat load
        // callback after success is ignored.
        if (adEnum != controller.adEnum) {
            if (controller.bidmadAdView != null) {
                Log.e(BannerAdController.LOG_TAG, adEnum.name + " onAdLoaded attach")
                try {
                    val addSlot = container.findViewById<RelativeLayout>(R.id.ad_view)
                    addSlot.addView(controller.bidmadAdView!!.view)
                    controller.adView = container
                    controller.notifyLoadFinished(adEnum)
                } catch (ex: IllegalStateException) {
                    ex.printStackTrace()
                    controller.notifyLoadFinished(AdEnum.Dummy)
                }
            } else {
                // bidmadAdView is null after destroyAd, so a late load is reported as empty.
                controller.notifyLoadFinished(AdEnum.Dummy)
            }
        }
    }

    override fun onLoadFailAd(error: BMAdError) {
        // Failure display is shown only for non-cache loads.
        if (!controller.cacheMode) {
            AdDisplayHelper.showBidmadFail(
                controller.appContext,
                "lock_banner",
                zoneId,
                error,
                AdDeliverySource.LIVE,
            )
        }
        if (controller.cacheMode) {
            controller.notifyLoadFinished(AdEnum.Dummy)
        } else {
            // Moves on to the next queued option, which is HouseAd in a non-cache queue.
            controller.loadNextAd()
        }
    }

    override fun onClickAd(info: BMAdInfo) {
        controller.handleAdClick(adEnum)
    }
}
