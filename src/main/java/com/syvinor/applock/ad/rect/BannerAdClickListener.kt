package com.syvinor.applock.ad.rect

/**
 * Told when a banner is tapped; a house banner passes its creative, other banners pass null.
 */
interface BannerAdClickListener {
    fun onAdClick(houseCreative: HouseCreative?)
}
