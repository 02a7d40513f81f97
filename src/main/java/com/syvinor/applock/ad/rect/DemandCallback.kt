/*
 * Wraps a listener for an on-demand rect ad load. Each callback first clears the pool's in-flight
 * on-demand marker, then, when noteResult is set, reports whether an Adop controller with an ad
 * arrived, and last forwards the controller to the delegate.
 */
package com.syvinor.applock.ad.rect

import app.ads.banner.BannerAdController
import com.syvinor.applock.ad.AdEnum

internal class DemandCallback(
    private val delegate: RectAdListener,
    private val noteResult: Boolean
) : RectAdListener {

    override fun onCacheFinish(_adRectCache: BannerAdController) {
        AdRectPool.clearInFlightOnDemand(_adRectCache)
        if (noteResult) {
            AdRectPool.noteAdopResult(_adRectCache.adEnum == AdEnum.Adop && _adRectCache.hasAd())
        }
        delegate.onCacheFinish(_adRectCache)
    }

    override fun onLoadFinish(_adRectCache: BannerAdController) {
        AdRectPool.clearInFlightOnDemand(_adRectCache)
        if (noteResult) {
            AdRectPool.noteAdopResult(_adRectCache.adEnum == AdEnum.Adop && _adRectCache.hasAd())
        }
        delegate.onLoadFinish(_adRectCache)
    }
}
