/*
 * Handles the end of an on-demand rect ad load for the lock screen dialog. It cancels the skeleton
 * timeout, then shows the ad, shows a house ad, or hides the skeleton, and finally asks the pool
 * to replenish.
 */
package lockscreen

import app.ads.banner.BannerAdController
import com.syvinor.applock.ad.rect.AdRectPool
import com.syvinor.applock.ad.rect.RectAdListener
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.business.locker.ui.LockScreenDialog

class LockScreenAdCallback(val lockScreen: LockScreenDialog) : RectAdListener {
    override fun onLoadFinish(_adRectCache: BannerAdController) {
        val timeout = lockScreen.skeletonTimeoutRunnable
        if (timeout != null) lockScreen.handler.removeCallbacks(timeout)
        lockScreen.skeletonTimeoutRunnable = null
        // When the dialog is hidden or already has a banner, a filled ad goes back to the pool
        // instead of being dropped.
        if (!lockScreen.isShowing || lockScreen.adBannerShown) {
            if (_adRectCache.hasAd()) AdRectPool.offerToPool(_adRectCache, "on_demand") else _adRectCache.destroyAd()
        } else if (_adRectCache.hasAd()) {
            lockScreen.showAd(_adRectCache, "live_ondemand")
        } else if (AppPreference.isOpenLockRectHouse()) {
            lockScreen.showAd(AdRectPool.buildHouseAdRect(lockScreen._context), "house_fail")
        } else {
            lockScreen.hideAdSkeleton()
            _adRectCache.destroyAd()
        }
        AdRectPool.scheduleReplenishPool()
    }

    override fun onCacheFinish(_adRectCache: BannerAdController) {
    }
}
