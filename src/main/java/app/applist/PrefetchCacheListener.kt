/*
 * Clears AdRectPool's in-flight prefetch mark when that exact controller finishes, then pools a
 * cached Adop ad or destroys any other.
 */
package app.applist

import app.ads.banner.BannerAdController
import com.syvinor.applock.ad.AdEnum
import com.syvinor.applock.ad.rect.RectAdListener

internal class PrefetchCacheListener : RectAdListener {
    override fun onLoadFinish(_adRectCache: BannerAdController) {
        // Identity check: when a different controller finishes, the mark stays in place.
        if (AdRectPool.prefetchInFlight === _adRectCache) {
            AdRectPool.prefetchInFlight = null
        }
    }

    override fun onCacheFinish(_adRectCache: BannerAdController) {
        if (AdRectPool.prefetchInFlight === _adRectCache) {
            AdRectPool.prefetchInFlight = null
        }
        // offerToPool may still destroy this ad if the pool is already full.
        if (_adRectCache.adEnum == AdEnum.Adop && _adRectCache.hasAd()) {
            AdRectPool.offerToPool(_adRectCache, source = "prefetch")
        } else {
            _adRectCache.destroyAd()
        }
    }
}
