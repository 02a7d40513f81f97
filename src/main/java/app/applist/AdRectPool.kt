/*
 * Keeps a one-slot pool of prebuilt block-screen rectangle ad controllers and hands them out.
 * Refills start through loadAdRect or scheduleReplenishPool, and both skip while prefetchInFlight
 * marks a load. PrefetchCacheListener clears that mark and passes finished Adop ads to
 * offerToPool. Every lookup and offer first drops entries older than the preference TTL. Members
 * get no refills, and their pool is emptied on lookup.
 */
package app.applist

import android.content.Context
import android.os.Handler
import android.util.Log
import app.ads.banner.AdZoneResolver
import app.ads.banner.BannerAdController
import com.syvinor.applock.ad.AdDeliverySource
import com.syvinor.applock.ad.AdEnum
import com.syvinor.applock.ad.rect.HouseAdSurface
import com.syvinor.applock.ad.rect.RectAdListener
import com.syvinor.applock.appbase.application.App
import com.syvinor.applock.appbase.storage.AppPreference

internal object AdRectPool {
    private val pool: ArrayList<BannerAdController> = arrayListOf()
    private val mainHandler = Handler(App.instance.applicationContext.mainLooper)
    /**
     * Seconds since epoch of the last refill attempt that passed the throttle; zero lets the first
     * call through.
     */
    private var lastLoadSec = 0L
    /**
     * Non-null while a delayed refill is posted and has not yet run, so scheduleReplenishPool
     * posts at most one.
     */
    private var scheduledReplenish: Runnable? = null
    @Volatile
    var prefetchInFlight: BannerAdController? = null

    fun loadAdRect(_AdRectLoadListener: RectAdListener, forceShowHouseAd: Boolean) {
        if (AppPreference.memberShipStatus) return
        val ad = newAdRect(_AdRectLoadListener, forceShowHouseAd)
        Log.e("c", "ADCHECK loadAdRect on_demand")
        ad.loadAds()
    }

    fun loadAdRect() {
        if (AppPreference.memberShipStatus) return
        if (prefetchInFlight != null) return
        val nowSec = System.currentTimeMillis() / 1000L
        // Throttles to one attempt per two seconds: with lastLoadSec 100, a call at 101 returns
        // (102 > 101) and a call at 102 proceeds.
        if (lastLoadSec + 2 > nowSec) return

        lastLoadSec = System.currentTimeMillis() / 1000L
        evictExpiredAds(lastLoadSec)
        // The pool holds at most one ad, so a fill is posted only when it is empty.
        val needFill = pool.size < 1
        if (needFill) {
            val currentTask = TaskRunner(0)
            Handler(App.instance.applicationContext.mainLooper).post(currentTask)
        }
    }

    fun newAdRect(
        _AdRectLoadListener: RectAdListener?,
        forceShowHouseAd: Boolean,
    ): BannerAdController {
        val ctx = App.instance.applicationContext
        val zone = AdZoneResolver.bannerAppBlockRect(ctx)
        // forceShowHouseAd reaches the controller only when a listener is given; the no-listener
        // constructor takes no such flag.
        val adRect = if (_AdRectLoadListener != null) {
            BannerAdController(_AdRectLoadListener, forceShowHouseAd, zone = zone)
        } else {
            BannerAdController(zone = zone)
        }
        adRect.houseSurface = HouseAdSurface.BLOCK
        return adRect
    }

    private fun evictExpiredAds(nowSec: Long) {
        val expiredIndices = mutableListOf<Int>()
        pool.forEachIndexed { index, candidate ->
            val expireTime = candidate.loadingTimestamp + AppPreference.poolAdTtlSec
            if (nowSec > expireTime) {
                candidate.destroyAd()
                expiredIndices.add(index)
            }
        }
        // Removing from the highest index down keeps the other collected indices valid. An ad
        // loaded at 1000 with a TTL of 300 is kept at 1300 and dropped at 1301.
        expiredIndices.reversed().forEach { pool.removeAt(it) }
    }

    fun buildHouseAdRect(context: Context? = null): BannerAdController {
        val ad = BannerAdController()
        ad.houseSurface = HouseAdSurface.BLOCK
        ad.loadHouseAdOnly(context)
        return ad
    }

    fun getAdRectCache(): BannerAdController {
        if (AppPreference.memberShipStatus) {
            pool.forEach { it.destroyAd() }
            pool.clear()
        }
        val nowSec = System.currentTimeMillis() / 1000L
        evictExpiredAds(nowSec)
        // Hands out the single pooled ad and removes it, so the pool stays empty until a refill
        // lands.
        if (pool.size > 0) {
            val adRect = pool[0]
            pool.removeAt(0)
            adRect.debugDeliverySource = AdDeliverySource.APP_POOL
            return adRect
        }
        return newAdRect(null, true)
    }

    fun scheduleReplenishPool(delayMs: Long? = null) {
        if (scheduledReplenish != null || prefetchInFlight != null) return
        val delay = delayMs ?: 0L
        // The pending mark is cleared when the refill runs, so a later call can schedule again.
        val task = Runnable {
            scheduledReplenish = null
            loadAdRect()
        }
        scheduledReplenish = task
        mainHandler.postDelayed(task, delay)
    }

    fun isPrefetchInFlight(): Boolean = prefetchInFlight != null

    /**
     * Every rejected controller is destroyed, so a caller must not use it after a false return.
     * Only a loaded, non-house ad gets in, and only into an empty pool.
     */
    fun offerToPool(adRectCache: BannerAdController, source: String = "on_demand"): Boolean {
        if (!adRectCache.hasAd()) {
            adRectCache.destroyAd()
            return false
        }
        if (adRectCache.adEnum == AdEnum.HouseAd) {
            adRectCache.destroyAd()
            return false
        }
        val nowSec = System.currentTimeMillis() / 1000L
        evictExpiredAds(nowSec)
        if (pool.size >= 1) {
            adRectCache.destroyAd()
            return false
        }
        // Detaches the loader's listener so the pooled ad no longer reports to whoever requested
        // it.
        adRectCache.setAdBannerListener(null)
        pool.add(adRectCache)
        return true
    }
}
