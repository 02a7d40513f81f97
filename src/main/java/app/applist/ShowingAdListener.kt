/*
 * Listens to the ad that AdPool.warmUpIfNeeded loads itself. As soon as loading completes, it
 * shows the ad on the given activity for the given package and then records it in AdPool. A failed
 * load, or a cancelUnused made earlier, leaves the pool empty instead.
 */
package app.applist

import ad.helper.openbidding.interstitial.BidmadInterstitialAd
import android.app.Activity
import com.prilatec.sdk.BMAdError
import com.prilatec.sdk.BMAdInfo
import com.prilatec.sdk.interstitial.InterstitialListener
import com.syvinor.applock.ad.AdDeliverySource
import app.ads.banner.AdDisplayHelper

class ShowingAdListener(
    private val activity: Activity,
    private val pkg: String,
    private val ad: BidmadInterstitialAd,
) : InterstitialListener() {
    override fun onLoadAd(adInfo: BMAdInfo) {
        // A cancel issued during loading stops the ad from being shown at all, not only from being
        // cached.
        if (AdPool.cancelled) {
            AdPool.cachedAd = null
            AdPool.ready    = false
            AdPool.loading  = false
            return
        }
        // The ad is shown before the pool flags are set, so a concurrent takeReadyAd can still
        // obtain this same ad.
        AdDisplayHelper.showBidmad(
            activity,
            "interstitial_app_block",
            pkg,
            adInfo,
            AdDeliverySource.APP_POOL,
        )
        AdPool.cachedAd = ad
        AdPool.ready    = true
        AdPool.loading  = false
    }

    override fun onLoadFailAd(error: BMAdError) {
        AdPool.cachedAd = null
        AdPool.ready    = false
        AdPool.loading  = false
    }

    override fun onShowAd(adInfo: BMAdInfo) {}
    override fun onShowFailAd(error: BMAdError, adInfo: BMAdInfo) {}
    override fun onClickAd(adInfo: BMAdInfo) {}
    override fun onCloseAd(adInfo: BMAdInfo) {}
}
