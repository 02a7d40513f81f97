/*
 * Listens to an ad handed to AdPool.offerBack. It records the ad as ready when a load completes,
 * unless the pool was cancelled meanwhile, and clears the pool when loading fails; show, click and
 * close events are ignored.
 */
package app.applist

import ad.helper.openbidding.interstitial.BidmadInterstitialAd
import com.prilatec.sdk.BMAdError
import com.prilatec.sdk.BMAdInfo
import com.prilatec.sdk.interstitial.InterstitialListener

class PooledAdListener(private val ad: BidmadInterstitialAd) : InterstitialListener() {
    override fun onLoadAd(adInfo: BMAdInfo) {
        // Checking cancellation first means a late load callback cannot undo cancelUnused.
        if (AdPool.cancelled) {
            AdPool.cachedAd = null
            AdPool.ready    = false
            AdPool.loading  = false
            return
        }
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
