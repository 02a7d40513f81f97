/*
 * Keeps a pool of preloaded rectangle banner ad controllers that lock-screen and main screens take
 * from, with all timers posted on the main looper. The no-listener loadAdRect prefetches one
 * network ad only when nothing is in flight, the 2-second throttle and failure backoff allow it,
 * and the pool has room. A loaded ad goes through offerToPool, and each result feeds
 * noteAdopResult, whose backoff also gates isNetworkRequestAllowed. The adRectCache getter prunes
 * expired entries and hands out the oldest. Finding the pool empty during a prefetch raises
 * poolCapacity from 1 to adCacheCnt for one TTL window. Screen-on warm-up waits for AdReadyGate
 * and then starts a prefetch.
 */
package com.syvinor.applock.ad.rect

import android.app.KeyguardManager
import android.content.Context
import android.os.Handler
import android.os.PowerManager
import android.os.SystemClock
import android.util.Log

import app.jalnobex.AdFreeManager
import app.ads.banner.AdReadyGate
import app.ads.banner.BannerAdController

import com.syvinor.applock.ad.AdDeliverySource
import com.syvinor.applock.ad.AdEnum
import com.syvinor.applock.ad.AdTypeEnum
import com.syvinor.applock.appbase.application.App
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.appcommon.realm.HouseAdRealm

import io.realm.Realm

import java.util.concurrent.atomic.AtomicBoolean

/**
 * 矩形广告缓冲池：预加载网络广告写入池，供锁屏/主界面取用。
 */
object AdRectPool {
    /**
     * Main-looper handler that carries the warm-up polling, the backoff retry, the replenish task
     * and the 90-second on-demand timeout.
     */
    @JvmField internal val mainHandler = Handler(App.instance.applicationContext.mainLooper)

    /**
     * Non-null from the moment a prefetch controller is created until its result or a locale
     * clear; while set, no new prefetch or replenish is started.
     */
    @Volatile
    private var prefetchInFlight: BannerAdController? = null

    /** 用户发起、正在拉取网络广告的一路请求 */
    @Volatile
    internal var onDemandInFlight: BannerAdController? = null

    /**
     * Ordered oldest first; entries leave when taken, or when pruned after loadingTimestamp plus
     * poolAdTtlSec has passed.
     */
    internal val pool = ArrayList<BannerAdController>()

    /**
     * 上一次「池已空且正在后台预加载」的时刻（秒，与 [SystemClock.elapsedRealtime] 一致）。
     * 在 TTL 内时容量视为 adCacheCnt，否则为 1。
     */
    private var lastEmptyPoolTime = -1L

    /** 连续失败次数，成功后清零 */
    private var failureCount = 0

    /** 最近一次失败的时刻（秒，与 [SystemClock.elapsedRealtime] 一致） */
    private var lastFailureTime = 0L

    /** 最近一次发起网络请求的时刻（秒，墙钟时间） */
    private var lastRequestTime = 0L

    /** 失败后是否已安排退避结束后的补拉 */
    private var retryScheduled = false

    /**
     * The pending replenish runnable; while it is non-null, scheduleReplenishPool adds no second
     * one.
     */
    private var replenishTask: Runnable? = null

    /** 从数据库读出、尚未取用的内置广告 */
    private val houseAdRealmList = ArrayList<HouseAdRealm>()

    internal var screenOnWarmTask: Runnable? = null
    /**
     * Compared by identity, so a readiness callback from an earlier warm-up is ignored once a
     * newer call or cancelScreenOnWarm replaces the token.
     */
    internal var screenOnToken: Any? = null
    internal var lockScreenAdWaiter: ((BannerAdController?) -> Any)? = null

    fun setLockScreenAdWaiter(waiter: (BannerAdController?) -> Any) {
        lockScreenAdWaiter = waiter
    }

    fun clearLockScreenAdWaiter(waiter: (BannerAdController?) -> Any) {
        // Identity check, so a caller holding an older waiter cannot clear one registered after
        // it.
        if (lockScreenAdWaiter === waiter) lockScreenAdWaiter = null
    }

    /** 亮屏/进程冷启动后预热广告池；未开启亮屏直接加载时交给 [AdRectCacheWorker] */
    fun warmPoolAfterScreenOn() {
        // Drops any earlier polling task and readiness token, so only one warm-up chain stays
        // alive.
        cancelScreenOnWarm()
        if (!AppPreference.lockAdScreenOnDirectLoad) {
            AdRectCacheWorker.enqueueNow()
            return
        }
        if (!AdReadyGate.isReady()) {
            // A fresh token per wait; runWhenReady re-enters this method only if no later call has
            // replaced it.
            val token = Any()
            screenOnToken = token
            AdReadyGate.runWhenReady {
                if (screenOnToken === token) {
                    warmPoolAfterScreenOn()
                }
            }
            return
        }
       // With a delay of 0 seconds the elapsed check passes on the first run; otherwise a locked
       // keyguard skips the wait.
       val delaySec = 0L
        val startElapsed = SystemClock.elapsedRealtime()
        val task =
            object : Runnable {
                override fun run() {
                    val elapsed = (SystemClock.elapsedRealtime() - startElapsed) / 1000L
                    val keyguardLocked = isKeyguardLocked()
                    if (elapsed >= delaySec || keyguardLocked) {
                        screenOnWarmTask = null
                        loadAdRect()
                    } else {
                        // Polls again every 50 ms until the delay elapses or the keyguard locks.
                        mainHandler.postDelayed(this, 50L)
                    }
                }
            }
        screenOnWarmTask = task
        mainHandler.post(task)
    }

    /** 主进程刚起来时界面已亮，则直接预热池子 */
    fun warmPoolOnProcessStartIfInteractive() {
        val pm = App.instance.applicationContext.getSystemService(Context.POWER_SERVICE) as? PowerManager
        // A null PowerManager counts as not interactive, so nothing is warmed.
        if (pm?.isInteractive == true) {
            warmPoolAfterScreenOn()
        }
    }

    fun cancelScreenOnWarm() {
        screenOnWarmTask?.let { mainHandler.removeCallbacks(it) }
        screenOnWarmTask = null
        screenOnToken = null
    }

    /** 锁屏时不可用或出错时视为未锁屏 */
    internal fun isKeyguardLocked(): Boolean =
        runCatching {
            val km = App.instance.applicationContext.getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager
            // A missing service or any thrown error yields false, so the caller treats the device
            // as unlocked.
            km != null && km.isKeyguardLocked
        }.getOrDefault(false)

    internal fun clearInFlightOnDemand(adRectCache: BannerAdController) {
        // Identity check, so the 90-second timeout of an older request does not clear a newer
        // in-flight one.
        if (onDemandInFlight === adRectCache) {
            onDemandInFlight = null
        }
    }

    /** Runs [onFinish] only for the first caller that sets [once]. */
    internal fun invokeOnce(onFinish: () -> Unit, once: AtomicBoolean) {
        // compareAndSet lets only one caller flip the flag, even if callbacks race.
        if (once.compareAndSet(false, true)) onFinish()
    }

    internal fun clearInFlightPrefetch(adRectCache: BannerAdController) {
        if (prefetchInFlight === adRectCache) {
            prefetchInFlight = null
        }
    }

    /** 记录一次请求结果；失败时累加退避，池空时在退避结束后补拉一次 */
    internal fun noteAdopResult(success: Boolean) {
        if (success) {
            failureCount = 0
            retryScheduled = false
            return
        }
        // Example: the third straight failure gives 60 shl 2 = 240 s; from the fifth on, 960 and
        // above cap at 900 s.
        failureCount++
        lastFailureTime = SystemClock.elapsedRealtime() / 1000L
        // Retries only when nothing is already scheduled and the pool is empty; the post adds one
        // extra second, so the first failure retries after 61 s.
        if (!retryScheduled && pool.isEmpty()) {
            retryScheduled = true
            val backoffSeconds =
                if (failureCount < 1) 0L else (60L shl (failureCount - 1).coerceAtMost(6)).coerceAtMost(900L)
            mainHandler.postDelayed({
                retryScheduled = false
                scheduleReplenishPool()
            }, backoffSeconds * 1000L + 1000L)
        }
    }

    /** 池空且有预加载在飞的时刻仍在 TTL 内时，容量为 adCacheCnt，否则为 1 */
    internal fun poolCapacity(): Int {
        val base = AppPreference.adCacheCnt
        // A configured count of 1 or less always means capacity 1.
        if (base <= 1) return 1
        val emptySince = lastEmptyPoolTime
        if (emptySince < 0) return 1
        val now = SystemClock.elapsedRealtime() / 1000L
        // Example: adCacheCnt 3, TTL 300 s, empty-pool mark set 100 s ago gives 3; set 400 s ago
        // gives 1.
        if (now - emptySince > AppPreference.poolAdTtlSec) return 1
        return base
    }

    /**
     * 有失败记录时按 60 秒 * 2^(n-1) 退避，最长 900 秒；退避期内不允许网络请求。
     */
    val isNetworkRequestAllowed: Boolean get() {
        if (failureCount >= 1) {
            val nowSec = SystemClock.elapsedRealtime() / 1000L
            val backoffSeconds =
                if (failureCount < 1) 0L else (60L shl (failureCount - 1).coerceAtMost(6)).coerceAtMost(900L)
            // Example: the second failure at 1000 s blocks network requests until 1120 s.
            if (nowSec < lastFailureTime + backoffSeconds) return false
        }
        return true
    }

    /**
     * 预加载一路网络广告并写入 [pool]。
     * 会员、禁止预加载、已有请求在飞、2 秒内已请求过、处于失败退避或池已满时直接回调 [onComplete]。
     * [onComplete] 最多调用一次。
     */
    @JvmOverloads
    fun loadAdRect(onComplete: (() -> Unit)? = null) {
        // Local flag, so onComplete fires at most once across the early returns and the
        // asynchronous listener.
        val once = AtomicBoolean(false)
        fun invokeOnce() {
            if (onComplete != null && once.compareAndSet(false, true)) onComplete()
        }
        if (AppPreference.memberShipStatus) {
            invokeOnce()
            return
        }
        if (AdFreeManager.blocksPrefetch()) {
            invokeOnce()
            return
        }
        // Neither a prefetch nor a user request may be in flight.
        if (prefetchInFlight == null && onDemandInFlight == null) {
            val nowSec = System.currentTimeMillis() / 1000L
            // Throttle: a request started within the last 2 wall-clock seconds skips this one.
            if (lastRequestTime <= nowSec - 2) {
                if (!isNetworkRequestAllowed) {
                    invokeOnce()
                    return
                }
                lastRequestTime = System.currentTimeMillis() / 1000L
                // Prunes before checking capacity, so expired entries do not count toward the
                // limit.
                prunePool(lastRequestTime)
                if (pool.size < poolCapacity()) {
                    Handler(App.instance.applicationContext.mainLooper).post {
                        // lateinit lets the listener callbacks refer to the controller they belong
                        // to.
                        lateinit var prefetch: BannerAdController
                        prefetch =
                            BannerAdController(
                                object : RectAdListener {
                                    override fun onCacheFinish(adRectCache: BannerAdController) = onLoadFinish(adRectCache)

                                    // Outside cache mode every result, ad or none, arrives here.
                                    override fun onLoadFinish(adRectCache: BannerAdController) {
                                        // A finish without an ad is handled as a failure.
                                        if (!adRectCache.hasAd()) return onAdFailed()
                                        clearInFlightPrefetch(prefetch)
                                        noteAdopResult(true)
                                        offerToPool(prefetch)
                                        invokeOnce()
                                    }

                                    fun onAdFailed() {
                                        clearInFlightPrefetch(prefetch)
                                        noteAdopResult(false)
                                        invokeOnce()
                                    }
                                },
                                false,
                            )
                        // Marked in flight only after construction, on the main thread, before
                        // loading starts.
                        prefetchInFlight = prefetch
                        prefetch.loadAds()
                    }
                    return
                }
                invokeOnce()
            } else {
                invokeOnce()
            }
        } else {
            invokeOnce()
        }
    }

    fun loadAdRect(
        _AdRectLoadListener: RectAdListener,
        isDemandFetch: Boolean,
    ) {
        // Members get no load and no listener callback.
        if (AppPreference.memberShipStatus) return
        val allowedNetwork = isNetworkRequestAllowed
        val callback = DemandCallback(_AdRectLoadListener, allowedNetwork)
        val adRectCache = BannerAdController(callback, isDemandFetch)
        // 退避期内只走内置广告
        adRectCache.skipNetworkWaterfall = !allowedNetwork
        if (allowedNetwork) {
            lastRequestTime = System.currentTimeMillis() / 1000L
            onDemandInFlight = adRectCache
            // If no result clears the mark first, it is dropped after 90 s so later prefetches are
            // not blocked for good.
            mainHandler.postDelayed({ clearInFlightOnDemand(adRectCache) }, 90000L)
        }
        Log.e("g", "ADCHECK loadAdRect 2")
        adRectCache.loadAds()
    }

    private fun prunePool(nowSec: Long) {
        val stale = ArrayList<Int>()
        // Indices are collected first and removed in reverse, so one removal does not shift the
        // indices still waiting.
        for (index in pool.indices) {
            val ts = pool[index].loadingTimestamp
            if (nowSec > ts + AppPreference.poolAdTtlSec) {
                pool[index].destroyAd()
                stale.add(index)
            }
        }
        stale.reversed().forEach { pool.removeAt(it) }
    }

    /**
     * 取用池内广告；池为空时返回新建的空 [BannerAdController]。
     */
    val adRectCache: BannerAdController get() {
        // For members, every pooled ad is destroyed before anything is handed out.
        if (AppPreference.memberShipStatus) { pool.forEach { it.destroyAd() }; pool.clear() }
        prunePool(System.currentTimeMillis() / 1000L)
        // Marks the time a caller found the pool empty while a prefetch was loading; poolCapacity
        // reads it.
        if (!AppPreference.memberShipStatus && pool.isEmpty() && isPrefetchInFlight) {
            lastEmptyPoolTime = SystemClock.elapsedRealtime() / 1000L
        }

        if (pool.size > 0) {
            // FIFO: the oldest pooled ad is handed out first.
            val first = pool[0]
            pool.removeAt(0)
            first.debugDeliverySource = AdDeliverySource.APP_POOL
            return first
        }
        // An empty pool yields a fresh controller with no ad loaded.
        return BannerAdController()
    }

    /**
     * 新建控制器，仅加载内置广告后返回。
     * @param context 应用 Context，供内置兜底解析
     */
    fun buildHouseAdRect(context: Context? = null): BannerAdController {
        return BannerAdController().apply {
            loadHouseAdOnly(context)
        }
    }

    /** 取出一条内置广告；数据库中没有时返回默认图片广告 */
    fun getHouseAdRealm(): HouseAdRealm {
        // Refills the local list from Realm only when it is empty; copyFromRealm gives detached
        // objects that stay usable after the instance is closed.
        if (houseAdRealmList.size < 1) {
            Realm.getDefaultInstance().use { realm ->
                val results =
                    realm.where(HouseAdRealm::class.java)
                        .equalTo("adType", AdTypeEnum.BANNER_RECT_1.NO)
                        .findAll()
                if (results.size > 0) {
                    houseAdRealmList.addAll(realm.copyFromRealm(results))
                }
            }
        }
        if (houseAdRealmList.size > 0) {
            val houseAd = houseAdRealmList[0]
            houseAdRealmList.removeAt(0)
            return houseAd
        }
        // Fallback house ad built in code when the database has no BANNER_RECT_1 entries.
        return HouseAdRealm()
            .setAdType(AdTypeEnum.BANNER_RECT_1.NO)
            .setViewType("img")
            .setViewUrl("https://cdn.example/ads/house_rect.png")
            .setRending(false)
    }

    /** 当前是否有预加载在飞行中。 */
    val isPrefetchInFlight: Boolean get() = prefetchInFlight != null

    /**
     * 将已加载的网络广告放入 [pool]；无广告、内置广告或池已满时销毁并返回 false。
     */
    fun offerToPool(
        adRectCache: BannerAdController,
        source: String = "on_demand",
    ): Boolean {
        if (!adRectCache.hasAd()) {
            adRectCache.destroyAd()
            return false
        }
        // House ads are never pooled; only network ads may enter.
        if (adRectCache.adEnum == AdEnum.HouseAd) {
            adRectCache.destroyAd()
            return false
        }
        prunePool(System.currentTimeMillis() / 1000L)
        if (pool.size >= poolCapacity()) {
            adRectCache.destroyAd()
            return false
        }
        // Drops the loading caller's listener before the controller sits in the pool.
        adRectCache.adBannerListener = null
        pool.add(adRectCache)
        return true
    }

    /** 已有补拉任务或预加载在飞时不重复安排 */
    fun scheduleReplenishPool(delayMs: Long? = null) {
        // An in-flight prefetch already counts as replenishing.
        if (replenishTask != null || prefetchInFlight != null) return
        val task =
            Runnable {
                replenishTask = null
                loadAdRect()
            }
        replenishTask = task
        // A null delay posts the task with no delay.
        mainHandler.postDelayed(task, delayMs ?: 0L)
    }

    /** 语言切换时清空池子及在飞的预加载 */
    fun clearPoolForLocaleChange() {
        replenishTask?.let { mainHandler.removeCallbacks(it) }
        replenishTask = null
        // The in-flight prefetch is destroyed too, so its result can't refill the emptied pool.
        prefetchInFlight?.destroyAd()
        prefetchInFlight = null
        for (adRectCache in pool) {
            adRectCache.destroyAd()
        }
        pool.clear()
    }

    fun lockScreenAdReadyState(): String =
        try {
            when {
                AppPreference.memberShipStatus -> "pro"
                // Iterates a copy of the pool without pruning; a result of pool means at least one
                // entry is still within its TTL.
                pool.toList()
                    .any { System.currentTimeMillis() / 1000 <= it.loadingTimestamp + AppPreference.poolAdTtlSec } -> "pool"
                isPrefetchInFlight -> "empty_prefetch"
                else -> "empty_idle"
            }
        } catch (_: Throwable) {
            "unknown"
        }
}
