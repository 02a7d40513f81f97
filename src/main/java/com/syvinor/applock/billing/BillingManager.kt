/*
 * Wraps a single Play Billing client that is built lazily and shared by every method here. It
 * connects the client, queries subscription product details and merges them into a cache keyed by
 * product id. It also launches the purchase flow, acknowledges purchases and records owned
 * subscriptions. Catalog loading runs first over the latest plans and then over the legacy plans,
 * and `catalogPhase` tracks which stage is running. Query results are posted to the main looper
 * before they touch shared state. `endConnection` clears the client, the pending session, the
 * callback and any queued posts, and `startConnection` calls it before building a new client.
 */
package com.syvinor.applock.billing

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper

import app.billing.BillingConnectionListener
import app.billing.BillingInitListener
import app.billing.BillingListener
import app.billing.PlayStoreSuppressor
import app.billing.SkuBatchOptions

import app.image2.LauncherUtils

import app.promo.PromoAnalytics

import app.state.ObservableValue

import ads.AdPlans

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.syvinor.applock.appbase.application.App

object BillingManager {
    /**
     * While true, `prefetchLatestSkuCatalogIfStale` returns at once. It is volatile because it is
     * read at two separate points in that method.
     */
    @Volatile
    var membershipUiActive = false

    private var billingClient: BillingClient? = null
    /**
     * Stays null until the first merge. `mergeSkuDetails` replaces it with a new list each time
     * rather than editing it in place.
     */
    private var skuDetailsCache: MutableList<ProductDetails>? = null
    /** Time (ms) of the last merge that included a latest-plan product; throttles background price refresh. */
    @Volatile
    private var lastPriceFetchTime: Long = 0L

    enum class CatalogPhase { Primary, Legacy }

    /**
     * While non-null, `continueCatalogQuery` moves this session forward one SKU per step. Prefetch
     * also refuses to open a connection while a session is pending.
     */
    private var catalogSession: SequentialSkuQuery? = null
    private var catalogPhase: CatalogPhase? = null

    var billingListener: BillingListener? = null

    /**
     * Stops prefetch from starting a second connection while one is already starting. In this file
     * it is reset only when `startConnection` throws.
     */
    internal var startingConnection = false
    /**
     * Used once when a sequential session finishes and then cleared. It gets `(false,
     * SERVICE_UNAVAILABLE)` if nothing was merged, or `(true, OK)` for a session with no phase.
     */
    private var catalogCallback: ((catalogComplete: Boolean, billingResponseCode: Int) -> Unit)? = null

    /**
     * `queryOwned` sets this to whether `listPurchase` holds any purchase.
     */
    val isBillingResultCheck= ObservableValue(false)

    /**
     * Billing callbacks are re-posted here so the cache and session update on the main thread.
     * `endConnection` removes any posts still waiting.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Registered on [BillingClient]; receives the results of the purchase flow.
     */
    private val purchaseListener = PurchasesUpdatedListener { billingResult, purchases ->
        dlog(
            "Billing callback: ${billingResult.responseCode}",
            "abcde",
        )
        // Purchases are handled only for OK with a non-null list. `onChecked(true)` is then
        // reported even if every purchase was still pending.
        val responseCode = billingResult.responseCode
        if (responseCode == BillingResponseCode.OK && purchases != null) {
            for (purchase in purchases) {
                handlePurchase(purchase)
            }
            billingListener?.onChecked(true)
        } else if (responseCode == BillingResponseCode.USER_CANCELED) {
            dlog( "onPurchasesUpdated: User canceled the purchase")
        } else {
            dlog( "onPurchasesUpdated: Error $responseCode")
        }
    }
    /**
     * Passed to acknowledgePurchase.
     */
    private val acknowledgeListener = AcknowledgePurchaseResponseListener {
        dlog( "onAcknowledgePurchaseResponse: Purchase acknowledged")
    }

    /**
     * `queryOwned` appends to this list. `myPurchase` and `lendingPurchaseManage` read its first
     * element.
     */
    var listPurchase: List<Purchase> = ArrayList()

    /**
     * First call builds the client; later calls reuse the same instance.
     */
    private fun ensureBillingClient(): BillingClient {
        billingClient?.let { return it }
        // The builder is given a setting that enables pending purchases for one-time products.
        val pendingPurchases = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()
        return BillingClient.newBuilder(App.instance.applicationContext)
            .setListener(purchaseListener)
            .enablePendingPurchases(pendingPurchases)
            .build().also {
                billingClient = it
            }
    }

    /**
     * Each call sends one single-SKU request, and that request's posted callback calls this method
     * again. The recursion continues until every SKU has been tried, then the method reports the
     * result according to the session's phase.
     */
    private fun continueCatalogQuery() {
        val session = catalogSession ?: return
        val client = billingClient
        // The session is left in place, so `resumeSequentialSkuQueryIfPending` can call this
        // method again later. `startConnection` calls `endConnection`, which does null the
        // session.
        if (client == null || !client.isReady) {
            startConnection()
            return
        }
        // All SKUs have been tried. The session and callback are cleared before any listener runs,
        // so a listener that starts a new query is not mixed up with this one.
        if (session.index >= session.skus.size) {
            catalogSession = null
            val sLoad = catalogCallback
            catalogCallback = null
            // No product came back from any request, so the whole run is reported as
            // SERVICE_UNAVAILABLE. The code goes to the callback if one is set, otherwise to
            // `showResponseCode`.
            if (session.merged.isEmpty()) {
                catalogPhase = null
                val code = BillingResponseCode.SERVICE_UNAVAILABLE
                PromoAnalytics.logBillingFailure("catalog", code)
                if (sLoad != null) sLoad.invoke(false, code) else showResponseCode(code, session.listener)
                return
            }
            mergeSkuDetails(session.merged)
            when (session.catalogPhase) {
                CatalogPhase.Primary -> {
                    session.listener?.onItemList(cachedSkuDetails())
                    // The Primary phase reports the full cache and then runs the legacy SKUs as
                    // one batch query. `onCatalogComplete` fires only after that batch finishes,
                    // whether it succeeds or fails.
                    if (AdPlans.legacySet.isNotEmpty()) {
                        catalogPhase = CatalogPhase.Legacy
                        queryProductDetails(
                            AdPlans.legacyList,
                            session.listener,
                            SkuBatchOptions(
                                notifyItemList = false,
                                onFinished = { _, _ ->
                                    catalogPhase = null
                                    session.listener?.onCatalogComplete()
                                },
                            ),
                        )
                    } else {
                        catalogPhase = null
                        session.listener?.onCatalogComplete()
                    }
                }
                CatalogPhase.Legacy -> {
                    catalogPhase = null
                    session.listener?.onCatalogComplete()
                }
                // A session with no phase reports only the products it gathered, and only when
                // asked to, then signals success.
                null -> {
                    if (session.notifyItemListOnComplete) {
                        session.listener?.onItemList(session.merged.toList())
                    }
                    sLoad?.invoke(true, BillingResponseCode.OK)
                }
            }
            return
        }
        // The post-increment moves the index forward before the async call, so the re-entrant call
        // picks up the next SKU.
        val sku = session.skus[session.index++]
        val params = QueryProductDetailsParams.newBuilder().setProductList(
            listOf(
                QueryProductDetailsParams.Product.newBuilder().setProductId(sku)
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()
            )
        ).build()
        // One SKU per request; each result is collected before the next step runs.
        client.queryProductDetailsAsync(params) { billingResult, productDetailsList ->
            mainHandler.post {
                // A failed single-SKU request is skipped and does not stop the loop.
                if (billingResult.responseCode == BillingResponseCode.OK) {
                    session.merged.addAll(productDetailsList)
                }
                continueCatalogQuery()
            }
        }
    }

    fun resumeSequentialSkuQueryIfPending(): Boolean {
        if (catalogSession == null) {
            return false
        }
        continueCatalogQuery()
        return true
    }

    /**
     * Entries with the same product id are replaced in place, and new ones are appended. For
     * example, cache [A, B] merged with [B', C] gives [A, B', C].
     */
    private fun mergeSkuDetails(incoming: List<ProductDetails>) {
        val mergedCache = skuDetailsCache?.toMutableList() ?: mutableListOf()
        incoming.forEach { detail ->
            val index = mergedCache.indexOfFirst { it.productId == detail.productId }
            if (index >= 0) mergedCache[index] = detail else mergedCache.add(detail)
        }
        skuDetailsCache = mergedCache
        // The timestamp moves only when the batch holds at least one latest-plan product. A
        // legacy-only merge does not reset the prefetch throttle.
        if (incoming.any { detail -> detail.productId in AdPlans.latestSet }) {
            lastPriceFetchTime = System.currentTimeMillis()
        }
    }

    fun cachedSkuDetails(): List<ProductDetails> = skuDetailsCache ?: emptyList()

    fun clearPurchaseSession() {
        PlayStoreSuppressor.endImmediately()
    }

    /**
     * Returns the first recorded purchase, or null when none has been recorded.
     */
    val myPurchase:Purchase?
        get(){
            if(listPurchase.size>0){
                return listPurchase[0]
            }else{
                return null
            }
        }

    /**
     * The body is empty, so calls to this method produce no output.
     */
    fun dlog(msg:String, tag:String="aaaaa"){
    }

    /**
     * Opens the Play subscriptions page in a browser. When a purchase is recorded, the page is
     * narrowed to the first product of the first purchase.
     */
    fun lendingPurchaseManage(){
        val sku = listPurchase.firstOrNull()?.products?.firstOrNull()
        val str = if (!sku.isNullOrBlank()) {
            "https://play.google.com/store/account/subscriptions?sku=" + sku + "&package=com.syvinor.applock"
        } else {
            "https://play.google.com/store/account/subscriptions"
        }
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.data = Uri.parse(str)
        try {
            when {
                // Chrome is tried first, then the stock browser. If neither is installed, or
                // launching throws ActivityNotFoundException, the code falls through to the
                // chooser below.
                LauncherUtils.isPackageInstalled("com.android.chrome") -> {
                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                    intent.`package` = "com.android.chrome"
                    App.instance.applicationContext.startActivity(intent)
                    return
                }

                LauncherUtils.isPackageInstalled("com.android.browser") -> {
                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                    intent.`package` = "com.android.browser"
                    App.instance.applicationContext.startActivity(intent)
                    return
                }
            }
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
        // No known browser, or it could not be launched: let the user pick one.
        try {
            // The chooser gets an empty title. It is given the same action, category, flags and
            // data as the wrapped intent.
            val intent5 = Intent.createChooser(intent, "")
            intent5.action = Intent.ACTION_VIEW
            intent5.addCategory(Intent.CATEGORY_BROWSABLE)
            intent5.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent5.data = Uri.parse(str)
            App.instance.applicationContext.startActivity(intent5)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns a state label. Only a PURCHASED purchase that is not yet acknowledged causes an
     * acknowledge request, sent through the shared client.
     */
    fun handlePurchase(purchase: Purchase): String {
        var ret = ""
        when (purchase.purchaseState) {
            Purchase.PurchaseState.PENDING -> {
                ret = "pending"
            }

            Purchase.PurchaseState.PURCHASED -> {
                if (!purchase.isAcknowledged) {
                    val acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.purchaseToken)
                            .build()
                    val client = ensureBillingClient()
                    client.acknowledgePurchase(
                        acknowledgePurchaseParams,
                        acknowledgeListener,
                    )
                }
                ret = "purchased"
            }

            Purchase.PurchaseState.UNSPECIFIED_STATE -> {
                ret = "unspecified state"
            }

            else -> {
                ret= "error"
            }
        }
        return ret
    }

    /**
     * Returns every cached entry whose product id matches. The result is empty if the cache has
     * not been filled yet.
     */
    fun getSkuDetails(sku: String): MutableList<ProductDetails> {
        val skuList = ArrayList<ProductDetails>()
        skuDetailsCache?.forEach { skuDetails ->
            if(skuDetails.productId == sku){
                skuList.add(skuDetails)
            }
        }
        return skuList
    }

    /**
     * A ready client only triggers `onInit`. Otherwise the connection is torn down first, dropping
     * any pending session, callback and queued posts, and a new client is connected.
     */
    fun startConnection() {
        if (billingClient?.isReady == true) {
            billingListener?.onInit()
            return
        }
        endConnection()
        val client = ensureBillingClient()
        client.startConnection(BillingInitListener())
    }

    /**
     * Does nothing if the product is not cached or has no subscription offer. Only the first
     * offer's token is used.
     */
    fun startPurchase(sku: String, activity: Activity) {
        val skuDetail = getSkuDetails(sku).find { it.productId == sku }
        if (skuDetail != null) {
            skuDetail.subscriptionOfferDetails?.firstOrNull()?.offerToken?.let { offerToken ->
                val productDetailsParamsList =
                    BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(skuDetail)
                        .setOfferToken(offerToken).build()
                val billingFlowParams =
                    BillingFlowParams.newBuilder().setProductDetailsParamsList(
                        arrayListOf(
                            productDetailsParamsList
                        )
                    )
                // The Play Store suppression window is opened before the flow launches. It is
                // closed again at once if the launch fails.
                PlayStoreSuppressor.begin()
                val client = ensureBillingClient()
                val responseCode =
                    client.launchBillingFlow(activity, billingFlowParams.build())
                // This runs for every launch result, OK included, so the listener's `onErr` also
                // receives OK.
                showResponseCode(responseCode.responseCode)
                if (responseCode.responseCode != BillingResponseCode.OK) {
                    PromoAnalytics.logBillingFailure("launch", responseCode.responseCode)
                    clearPurchaseSession()
                }
            }
        }
    }

    /**
     * Phase 1 queries the latest plans as one batch. On success the listener gets the whole cache,
     * then phase 2 queries the legacy plans. A phase-1 failure resets the phase and reports the
     * error code.
     */
    fun querySkuCatalog() {
        catalogSession = null
        catalogPhase = CatalogPhase.Primary
        queryProductDetails(
            AdPlans.latestList,
            billingListener,
            SkuBatchOptions(
                notifyItemList = false,
                onFinished = { success, code ->
                    if (!success) {
                        catalogPhase = null
                        showResponseCode(code, billingListener)
                    } else {
                        billingListener?.onItemList(cachedSkuDetails())
                        if (AdPlans.legacySet.isNotEmpty()) {
                            catalogPhase = CatalogPhase.Legacy
                            queryProductDetails(
                                AdPlans.legacyList,
                                billingListener,
                                SkuBatchOptions(
                                    notifyItemList = false,
                                    onFinished = { _, _ ->
                                        catalogPhase = null
                                        billingListener?.onCatalogComplete()
                                    },
                                ),
                            )
                        } else {
                            catalogPhase = null
                            billingListener?.onCatalogComplete()
                        }
                    }
                },
            ),
        )
    }

    /**
     * A null argument means every plan in `AdPlans.allList`. Both the session and the phase are
     * cleared, so no phased completion follows.
     */
    fun querySkuList(skuList: List<String>?=null) {
        catalogSession = null
        catalogPhase = null
        queryProductDetails(skuList ?: AdPlans.allList, billingListener, SkuBatchOptions())
    }

    /**
     * If the client is not ready, this only starts a connection and returns. The request is not
     * queued, so the caller has to ask again.
     */
    internal fun queryProductDetails(
        skuList: List<String>,
        listener: BillingListener?,
        options: SkuBatchOptions,
    ) {
        val client = billingClient
        if (client == null || !client.isReady) {
            startConnection()
            return
        }
        val products = mutableListOf<QueryProductDetailsParams.Product>()
        skuList.forEach { skuId ->
            products.add(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(skuId)
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()
            )
        }
        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
            .setProductList(products)
            .build()
        dlog( "queryProductDetailsAsync", BillingManager::class.java.simpleName)
        client.queryProductDetailsAsync(queryProductDetailsParams) { billingResult, productDetailsList ->
            mainHandler.post {
                val code = billingResult.responseCode
                if (code == BillingResponseCode.OK) {
                    mergeSkuDetails(productDetailsList)
                    // `onItemList` here receives only this batch's products, not the merged cache.
                    if (options.notifyItemList) {
                        listener?.onItemList(productDetailsList)
                    }
                    options.onFinished?.invoke(true, code)
                } else {
                    val onFinished = options.onFinished
                    // A failure goes to `onFinished` when it is supplied. Otherwise it goes to
                    // `showResponseCode`, which calls the listener's `onErr`.
                    if (onFinished != null) onFinished(false, code) else showResponseCode(code, listener)
                }
            }
        }
    }

    /**
     * Asks for owned subscriptions and appends each one to `listPurchase`, acknowledging any that
     * are not yet acknowledged. When done, it publishes whether the list is non-empty.
     */
    fun queryOwned(){
        dlog( "queryOwned in -- 0")
        val sb = StringBuffer("")
        val client = ensureBillingClient()
        val queryPurchasesParams = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.SUBS)
            .build()
        client.queryPurchasesAsync(queryPurchasesParams) { billingResult, purchases ->
            if (billingResult.responseCode == BillingResponseCode.OK) {
                purchases.forEach { purchase ->
                    listPurchase = listPurchase + purchase
                    if(purchase.isAcknowledged.not()){
                        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.purchaseToken)
                            .build()
                        val ackClient = ensureBillingClient()
                        ackClient.acknowledgePurchase(
                            acknowledgePurchaseParams,
                            acknowledgeListener,
                        )
                    }
                }
            } else {
                dlog("BillingClient的结果错误：${billingResult.responseCode}")
            }
            dlog( "方法已执行完毕，listPurchase的长度为：${listPurchase.size}, token:${sb}")
            // This is set on error too, and then it reflects whatever `listPurchase` already held.
            isBillingResultCheck.value = listPurchase.isNotEmpty()
        }
    }

    /**
     * Matching each code only decides the log text. `onErr` is always called with the code,
     * whatever its value.
     */
    fun showResponseCode(code: Int, listener: BillingListener? = billingListener) {
        when (code) {
            BillingResponseCode.BILLING_UNAVAILABLE -> {
                dlog( "BILLING_UNAVAILABLE")

            }
            BillingResponseCode.DEVELOPER_ERROR -> {
                dlog( "DEVELOPER_ERROR")
            }
            BillingResponseCode.ERROR -> {
                dlog( "ERROR")
            }
            BillingResponseCode.FEATURE_NOT_SUPPORTED -> {
                dlog( "FEATURE_NOT_SUPPORTED")
            }
            BillingResponseCode.ITEM_ALREADY_OWNED -> {
                dlog( "ITEM_ALREADY_OWNED")
            }
            BillingResponseCode.ITEM_NOT_OWNED -> {
                dlog( "ITEM_NOT_OWNED")
            }
            BillingResponseCode.ITEM_UNAVAILABLE -> {
                dlog( "ITEM_UNAVAILABLE")
            }
            BillingResponseCode.SERVICE_DISCONNECTED  -> {
                dlog( "SERVICE_DISCONNECTED")
            }
            BillingResponseCode.SERVICE_UNAVAILABLE  -> {
                dlog( "SERVICE_UNAVAILABLE")
            }
            BillingResponseCode.USER_CANCELED  -> {
                dlog( "USER_CANCELED")
            }
            BillingResponseCode.OK -> {
                dlog( "OK")
            }
            else -> {
                dlog( "showResponseCode err [$code]")
            }
        }
        listener?.onErr(code)
    }

    /**
     * Releases the client and drops any pending catalog query.
     */
    fun endConnection() {
        // Results already posted but not yet run are dropped, so they cannot bring back state that
        // was just cleared.
        mainHandler.removeCallbacksAndMessages(null)
        catalogSession = null
        catalogPhase = null
        catalogCallback = null
        billingClient?.endConnection()
        billingClient = null
    }

    /**
     * Background refresh of latest-plan prices. No-ops while [membershipUiActive],
     * when [lastPriceFetchTime] is within 6h, or while a connection or catalog query is pending.
     */
    fun prefetchLatestSkuCatalogIfStale() {
        if (membershipUiActive) return

        val elapsed = System.currentTimeMillis() - lastPriceFetchTime
        // Six hours is 21,600,000 ms. `lastPriceFetchTime` starts at 0, so the first call always
        // passes this check.
        if (elapsed < 6L * 60 * 60 * 1000) return

        val client = billingClient
        // A ready client fetches the latest plans with no listener and no item-list callback. The
        // only effect is the cache merge and the timestamp update.
        if (client?.isReady == true) {
            queryProductDetails(
                AdPlans.latestList,
                listener = null,
                SkuBatchOptions(
                    notifyItemList = false,
                    backgroundPrefetch = true,
                ),
            )
            return
        }

        // `membershipUiActive` is checked again because it is volatile and may have changed since
        // the first check.
        if (startingConnection || membershipUiActive || catalogSession != null) return
        val bc = ensureBillingClient()
        // An existing client from `ensureBillingClient` may already be connected, and then no new
        // connection is started.
        if (bc.isReady) return
        startingConnection = true
        // The guard flag goes back to false only if `startConnection` throws.
        runCatching {
            bc.startConnection(
                BillingConnectionListener(this),
            )
        }.onFailure { startingConnection = false }
    }

    fun shouldSuppressPlayStoreLock(packageName: String): Boolean {
        return PlayStoreSuppressor.shouldSuppressPlayLock(packageName)
    }

}
