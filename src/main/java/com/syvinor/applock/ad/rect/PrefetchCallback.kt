/*
 * Handles the end of a prefetch load for the rect ad pool. On a cache finish, an Adop controller
 * that holds an ad goes first to any waiting lock-screen consumer and otherwise into the pool; any
 * other result is destroyed, and the waiter, if set, is given null. Both callbacks clear the
 * in-flight prefetch marker and run onFinish through invokeOnce with the shared inFlight flag.
 */
package com.syvinor.applock.ad.rect

import app.ads.banner.BannerAdController
import com.syvinor.applock.ad.AdEnum
import java.util.concurrent.atomic.AtomicBoolean

internal class PrefetchCallback(
    private val onFinish: () -> Unit,
    private val inFlight: AtomicBoolean
) : RectAdListener {

    override fun onCacheFinish(_adRectCache: BannerAdController) {
        AdRectPool.clearInFlightPrefetch(_adRectCache)
        val tookOpenAdOp = _adRectCache.adEnum == AdEnum.Adop && _adRectCache.hasAd()
        AdRectPool.noteAdopResult(tookOpenAdOp)
        val cache = _adRectCache
        if (tookOpenAdOp) {
            val lockWaiter = AdRectPool.lockScreenAdWaiter
            // The waiter is read and cleared before it is called, so it receives one result at
            // most.
            AdRectPool.lockScreenAdWaiter = null
            // A failing waiter counts as not having taken the ad
            val consumed = lockWaiter != null && runCatching { lockWaiter(cache) == true }.getOrDefault(false)
            if (consumed) {
                AdRectPool.scheduleReplenishPool(2000L)
            } else {
                AdRectPool.offerToPool(cache, "prefetch")
                if (AdRectPool.pool.size < AdRectPool.poolCapacity()) {
                    AdRectPool.scheduleReplenishPool(2000L)
                }
            }
        } else {
            cache.destroyAd()
            val lockWaiter = AdRectPool.lockScreenAdWaiter
            AdRectPool.lockScreenAdWaiter = null
            if (lockWaiter != null) {
                runCatching { lockWaiter(null) }
            }
        }
        AdRectPool.invokeOnce(onFinish, inFlight)
    }

    override fun onLoadFinish(_adRectCache: BannerAdController) {
        AdRectPool.clearInFlightPrefetch(_adRectCache)
        AdRectPool.invokeOnce(onFinish, inFlight)
    }
}
