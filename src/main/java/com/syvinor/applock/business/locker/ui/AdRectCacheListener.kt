package com.syvinor.applock.business.locker.ui

import app.ads.banner.BannerAdController
import com.syvinor.applock.ad.rect.AdRectPool
import com.syvinor.applock.ad.rect.RectAdListener
import com.syvinor.applock.appbase.storage.AppPreference

class AdRectCacheListener(
    val activity: LockScreenActivity
) : RectAdListener {

    /**
     * Cache completion needs no handling here; only onLoadFinish acts on a loaded banner.
     */
    override fun onCacheFinish(_adRectCache: BannerAdController) {}

    /**
     * On-demand rect ad finished loading. The pending skeleton runnable is
     * cancelled first.
     *
     *   * locker still showing and no ad displayed yet → show the loaded ad;
     *     without an ad, show the house ad if [AppPreference.isOpenLockRectHouse]
     *     allows it, otherwise hide the skeleton and destroy the cache;
     *   * otherwise → offer a loaded ad to the pool, or destroy an empty one.
     *
     * In every branch the pool is replenished afterwards.
     */
    override fun onLoadFinish(_adRectCache: BannerAdController) {
        // Cancel the skeleton timeout first, so it cannot fire after a live or house ad has been
        // placed.
        activity.skeletonTimeoutRunnable?.let { activity.handler.removeCallbacks(it) }
        activity.skeletonTimeoutRunnable = null

        // adShown keeps a late load from replacing an ad that is already on screen.
        if (LockScreenActivity.isShowing() && !activity.adShown) {
            if (_adRectCache.hasAd()) {
                activity.showAdBanner(_adRectCache, "live_ondemand")
            } else if (AppPreference.isOpenLockRectHouse) {
                // No live ad: show the bundled house ad instead of an empty frame.
                _adRectCache.destroyAd()
                activity.showAdBanner(AdRectPool.buildHouseAdRect(activity), "house_fail")
            } else {
                activity.hideAdSkeleton()
                _adRectCache.destroyAd()
            }
            AdRectPool.scheduleReplenishPool()
            // Return here so an ad just handed to the locker is not also offered to the pool
            // below.
            return
        }

        // Locker gone or already showing an ad: keep the ad for later reuse,
        // or destroy an empty cache.
        if (_adRectCache.hasAd()) {
            AdRectPool.offerToPool(_adRectCache, "on_demand")
        } else {
            _adRectCache.destroyAd()
        }
        AdRectPool.scheduleReplenishPool()
    }
}
