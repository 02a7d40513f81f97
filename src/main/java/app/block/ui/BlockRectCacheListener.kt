/*
 * Routes a finished banner ad load according to whether the block view is active. While inactive,
 * a filled ad goes to the pool and an empty one is destroyed. While active, it is shown, replaced
 * by a house ad, or cleared. Each path then asks the pool to replenish.
 */
package app.block.ui

import app.ads.banner.BannerAdController
import app.applist.AdRectPool
import com.syvinor.applock.ad.rect.RectAdListener
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.business.appblock.ui.AppBlockView

class BlockRectCacheListener(val blockUi : AppBlockView) : RectAdListener {

    /**
     * Cache completion does nothing here; only load completion routes the ad.
     */
    override fun onCacheFinish(_adRectCache: BannerAdController) {
    }

    override fun onLoadFinish(_adRectCache: BannerAdController) {
        if (!blockUi.active) {
            if (_adRectCache.hasAd()) {
                AdRectPool.offerToPool(_adRectCache, "on_demand")
            } else {
                _adRectCache.destroyAd()
            }
            AdRectPool.scheduleReplenishPool()
            return
        }
        if (_adRectCache.hasAd()) {
            blockUi.showAdBanner(_adRectCache)
        } else if (AppPreference.isOpenBlockRectHouse()) {
            _adRectCache.destroyAd()
            blockUi.showAdBanner(AdRectPool.buildHouseAdRect(blockUi.context))
        } else {
            _adRectCache.destroyAd()
            blockUi.resetAdViews()
        }
        AdRectPool.scheduleReplenishPool()
    }
}
