/*
 * Keeps a small queue of preloaded rect-banner loaders and a pool of house ads read from Realm.
 * loadAdRect() tops up the queue on the main thread while it holds fewer than three loaders, and
 * getAdRectCache() hands them out first-in first-out, falling back to a new empty AdRectLoader.
 * Each load first calls advanceCacheKey to step the shared slot key, then selectRectType maps that
 * key to an AdType, picking the 100x variant until isAdTargetTimeReached. With membership status
 * set, no loaders are cached or preloaded.
 */
package ads.rect.callback

import ad.mediation.AdRectLoader
import ad.mediation.AdType
import android.os.Handler
import com.syvinor.applock.appbase.storage.AppPreference as AppPreferences
import com.syvinor.applock.appbase.application.App
import com.syvinor.applock.appcommon.realm.HouseAdRealm
import io.realm.Realm

object AdRectManager {
    /**
     * Loaders that finished caching with an ad; appended by the preload listener and taken from
     * the front by getAdRectCache.
     */
    private val adRectCacheArrayList = mutableListOf<AdRectLoader>()

    // -1 until the first load picks a slot
    private var adRectCacheKey = -1
    /**
     * Detached copies of stored house ads, consumed one per getHouseAdRealm call and refilled from
     * Realm only once empty.
     */
    private val houseAdRealmList = mutableListOf<HouseAdRealm>()

    fun getHouseAdRealm(): HouseAdRealm {
        if (houseAdRealmList.size < 1) {
            // Refills only when the pool is empty, so stored house ads are served in turn and the
            // query reruns after the last one is taken.
            Realm.getDefaultInstance().use { realm ->
                val storedHouseAds = realm.where(HouseAdRealm::class.java)
                    .equalTo("adType", AdType.BANNER_RECT_1.NO)
                    .findAll()
                if (storedHouseAds.size > 0) {
                    // copyFromRealm detaches the results so they stay readable after use closes
                    // the Realm instance.
                    houseAdRealmList.addAll(realm.copyFromRealm(storedHouseAds))
                }
            }
        }
        return if (houseAdRealmList.size > 0) {
            val houseAdRealm = houseAdRealmList[0]
            houseAdRealmList.removeAt(0)
            houseAdRealm
        } else {
            // With no stored house ads of the first rect type, every call builds a fresh fallback
            // image ad instead.
            HouseAdRealm()
                .setAdType(AdType.BANNER_RECT_1.NO)
                .setViewType("img")
                .setViewUrl("https://www.houseads.example/ads/house_banner.png")
                .setRending(false)
        }
    }

    // Cycles through the ten rect slots
    fun advanceCacheKey() {
        // Kotlin's % keeps the sign, so the starting -1 stays -1 and, unless it equals a slot
        // number, takes the else branch to BANNER_RECT_1; any key outside the nine listed slots
        // restarts there too.
        adRectCacheKey = when (adRectCacheKey % 10) {
            AdType.BANNER_RECT_1.NO -> AdType.BANNER_RECT_2.NO
            AdType.BANNER_RECT_2.NO -> AdType.BANNER_RECT_3.NO
            AdType.BANNER_RECT_3.NO -> AdType.BANNER_RECT_4.NO
            AdType.BANNER_RECT_4.NO -> AdType.BANNER_RECT_5.NO
            AdType.BANNER_RECT_5.NO -> AdType.BANNER_RECT_6.NO
            AdType.BANNER_RECT_6.NO -> AdType.BANNER_RECT_7.NO
            AdType.BANNER_RECT_7.NO -> AdType.BANNER_RECT_8.NO
            AdType.BANNER_RECT_8.NO -> AdType.BANNER_RECT_9.NO
            AdType.BANNER_RECT_9.NO -> AdType.BANNER_RECT_10.NO
            else -> AdType.BANNER_RECT_1.NO
        }
    }

    // Slots use their 100x variants until the first-ad target time has passed
    fun selectRectType(cacheKey: Int): AdType {
        // The else branch covers BANNER_RECT_1.NO and any unrecognised key; the time check reruns
        // on each call, so the same key maps to a different type once the target passes.
        return when (cacheKey) {
            AdType.BANNER_RECT_2.NO -> {
                if (isAdTargetTimeReached()) AdType.BANNER_RECT_2
                else AdType.BANNER_RECT_1002
            }
            AdType.BANNER_RECT_3.NO -> {
                if (isAdTargetTimeReached()) AdType.BANNER_RECT_3
                else AdType.BANNER_RECT_1003
            }
            AdType.BANNER_RECT_4.NO -> {
                if (isAdTargetTimeReached()) AdType.BANNER_RECT_4
                else AdType.BANNER_RECT_1004
            }
            AdType.BANNER_RECT_5.NO -> {
                if (isAdTargetTimeReached()) AdType.BANNER_RECT_5
                else AdType.BANNER_RECT_1005
            }
            AdType.BANNER_RECT_6.NO -> {
                if (isAdTargetTimeReached()) AdType.BANNER_RECT_6
                else AdType.BANNER_RECT_1006
            }
            AdType.BANNER_RECT_7.NO -> {
                if (isAdTargetTimeReached()) AdType.BANNER_RECT_7
                else AdType.BANNER_RECT_1007
            }
            AdType.BANNER_RECT_8.NO -> {
                if (isAdTargetTimeReached()) AdType.BANNER_RECT_8
                else AdType.BANNER_RECT_1008
            }
            AdType.BANNER_RECT_9.NO -> {
                if (isAdTargetTimeReached()) AdType.BANNER_RECT_9
                else AdType.BANNER_RECT_1009
            }
            AdType.BANNER_RECT_10.NO -> {
                if (isAdTargetTimeReached()) AdType.BANNER_RECT_10
                else AdType.BANNER_RECT_10010
            }
            else -> {
                if (isAdTargetTimeReached()) AdType.BANNER_RECT_1
                else AdType.BANNER_RECT_1001
            }
        }
    }

    /**
     * Both preference values are treated as seconds: install 1000 plus target 3600 gives 4600,
     * reached only from second 4601 because the test is strictly greater.
     */
    fun isAdTargetTimeReached(): Boolean =
        System.currentTimeMillis() / 1000L >
                AppPreferences.getInstallTimestamp() +
                AppPreferences.getFirstAdTargetTimestamp()

    fun getAdRectCache(): AdRectLoader {
        // Membership empties the queue, so members always get a new, empty AdRectLoader.
        if (AppPreferences.getMemberShipStatus()) {
            adRectCacheArrayList.clear()
        }
        if (adRectCacheArrayList.size > 0) {
            val adRectCache = adRectCacheArrayList[0]
            adRectCacheArrayList.removeAt(0)
            return adRectCache
        }
        return AdRectLoader()
    }

    fun loadAdRect(
        mAdRectLoadListener: AdRectLoadListener,
        isCacheMode: Boolean
    ) {
        // Steps the shared key on every call, so direct loads and background preloads share one
        // slot rotation; no membership or queue-size check happens here.
        advanceCacheKey()
        val loader = AdRectLoader(
            _adTypeEnum = selectRectType(adRectCacheKey),
            _AdRectLoadListener = mAdRectLoadListener,
            _isCacheMode = isCacheMode
        )
        loader.loadAds()
    }

    fun loadAdRect() {
        if (AppPreferences.getMemberShipStatus()) {
            return
        }
        // Preloads only while fewer than three finished loaders are queued.
        if (adRectCacheArrayList.size < 3) {
            // Posting to the main looper runs the key step, loader creation and loadAds on the
            // main thread, whichever thread calls this.
            Handler(App.instance.applicationContext.mainLooper).post {
                advanceCacheKey()
                val mAdRect = AdRectLoader(
                    _adTypeEnum = selectRectType(adRectCacheKey),
                    _AdRectLoadListener = object : AdRectLoadListener {
                        override fun onLoadFinish(mAdRectCache: AdRectLoader) {}
                        override fun onCacheFinish(mAdRectCache: AdRectLoader) {
                            // Loaders that ended without an ad are dropped instead of queued.
                            if (mAdRectCache.hasAd()) {
                                mAdRectCache.setAdBannerListener(null)
                                adRectCacheArrayList.add(mAdRectCache)
                            }
                        }
                    },
                    _isCacheMode = true
                )
                mAdRect.loadAds()
            }
        }
    }
}
