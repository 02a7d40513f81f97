/*
 * Wraps one lazily built Play Billing client for subscriptions, shared through this singleton.
 * startConnection rebuilds the client and reports readiness through billingListener.onInit. After
 * that, querySkuList fills the product-details cache that startPurchase needs to launch a purchase
 * flow. Purchase updates arrive in purchasesListener, which acknowledges new purchases through
 * handlePurchase, sets isBillingResultCheck and notifies the listener. queryOwned stores owned
 * subscriptions in listPurchase for getMyPurchase and lendingPurchaseManage, and non-OK results
 * are routed through showResponseCode to onErr.
 */
package app.billing

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.util.Log
import app.util.device.SystemUtils
import app.util.state.StateHolder
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.syvinor.applock.appbase.application.App

object BillingManager {

    /**
     * Filled only by a successful SKU details query. Until then it is null, so getSkuDetails finds
     * nothing and startPurchase does nothing.
     */
    private var listSkuDetails: List<SkuDetails>? = null

    /**
     * Single receiver of every callback in this object; while it is null, all events are dropped.
     */
    var billingListener: BillingListener? = null

    private var billingClient: BillingClient? = null

    /**
     * Set to true whenever an update reports a PURCHASED purchase; nothing in this object sets it
     * back to false.
     */
    val isBillingResultCheck = StateHolder(false)

    /**
     * Builds the client on the first call, with the shared purchases listener and pending
     * purchases enabled, and returns the same instance until endConnection clears it. The !! at
     * call sites relies on the field being assigned just before it is returned.
     */
    fun getBillingClient2(): BillingClient? {
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(App.instance.applicationContext)
                .setListener(purchasesListener)
                .enablePendingPurchases()
                .build()
        }
        return billingClient
    }

    /**
     * Nulling the field makes the next getBillingClient2 call build a fresh client instead of
     * reusing one whose connection was ended.
     */
    fun endConnection() {
        billingClient?.endConnection()
        billingClient = null
    }

    /**
     * Sends setup success to onInit and any failure code to onErr through showResponseCode; a
     * disconnect is ignored, so no reconnect is attempted here.
     */
    class BillingSetupListener : BillingClientStateListener {

        override fun onBillingServiceDisconnected() {
        }

        override fun onBillingSetupFinished(billingResult: BillingResult) {
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                billingListener?.onInit()
            } else {
                showResponseCode(billingResult.responseCode)
            }
        }
    }

    /**
     * Ends any existing connection first, so each call starts on a new client; the outcome arrives
     * later in BillingSetupListener.
     */
    fun startConnection() {
        endConnection()
        getBillingClient2()!!.startConnection(BillingSetupListener())
    }

    /**
     * Looks the SKU up in the cached details and returns silently when it is absent, for example
     * before querySkuList has completed. The launch result code is always passed to
     * showResponseCode, so onErr also receives the OK code when the flow launches.
     */
    fun startPurchase(sku: String, _activity: Activity) {
        getSkuDetails(sku)?.let { skuDetails ->
            val flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build()
            val code = getBillingClient2()!!.launchBillingFlow(_activity, flowParams)
            showResponseCode(code.responseCode)
        }
    }

    /**
     * For each returned purchase, handlePurchase acknowledges it if needed and yields a state
     * label. Only PURCHASED entries set the flag and reach onPurchase. A null list with OK, or any
     * other code such as a user cancel, goes to showResponseCode.
     */
    private val purchasesListener = PurchasesUpdatedListener { responseCode, purchases ->
        var s = StringBuffer("")
        if (responseCode.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            purchases.forEach { purchase ->
                val state = handlePurchase(purchase)
                s.append(purchase.skus[0])
                s.append("\n")
                s.append(" State=")
                s.append(state)
                s.append("\n")

                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    isBillingResultCheck.value = true
                    billingListener?.onPurchase(purchase)
                }
            }
        } else {
            showResponseCode(responseCode.responseCode)
        }
    }

    /**
     * One listener object is reused for every acknowledgement request.
     */
    private val acknowledgeListener = AcknowledgeListener

    /**
     * Only failures are reported; a successful acknowledgement produces no callback to
     * billingListener.
     */
    object AcknowledgeListener : AcknowledgePurchaseResponseListener {

        override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
            if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                showResponseCode(billingResult.responseCode)
            }
        }
    }

    /**
     * Returns a text label for the purchase state. For PURCHASED it also starts an asynchronous
     * acknowledgement when the purchase is not yet acknowledged, so an already acknowledged
     * purchase sends nothing. The label is returned before the acknowledgement completes.
     */
    fun handlePurchase(purchase: Purchase): String {
        when (purchase.purchaseState) {
            Purchase.PurchaseState.PURCHASED -> {
                if (!purchase.isAcknowledged) {
                    // 確認購買
                    val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()
                    getBillingClient2()!!
                        .acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener)
                }
                return "purchased"
            }
            Purchase.PurchaseState.PENDING -> {
                return "pending"
            }
            Purchase.PurchaseState.UNSPECIFIED_STATE -> {
                return "unspecified state"
            }
            else -> {
                return "error"
            }
        }
    }

    /**
     * Only subscription history is requested; the listener reports failures but does not forward
     * the records.
     */
    fun queryPurchaseHistory() {
        getBillingClient2()!!
            .queryPurchaseHistoryAsync(BillingClient.SkuType.SUBS, PurchaseHistoryListener)
    }

    private val PurchaseHistoryListener = object : PurchaseHistoryResponseListener {

        override fun onPurchaseHistoryResponse(
            billingResult: BillingResult,
            mutableList: MutableList<PurchaseHistoryRecord>?
        ) {
            if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                showResponseCode(billingResult.responseCode)
            }
        }
    }

    /**
     * Replaced only by queryOwned when the owned list is non-empty, so an empty result keeps the
     * previous list.
     */
    var listPurchase: List<Purchase> = ArrayList()

    /**
     * Returns the first owned subscription, or null when none have been loaded.
     */
    fun getMyPurchase(): Purchase? {
        if (!listPurchase.isNullOrEmpty()) {
            return listPurchase.get(0)
        }
        return null
    }

    /**
     * Builds a subscriptions-page URL from the first SKU of the first owned purchase. It tries two
     * browser packages in order and uses the first one installed. If neither is installed, or
     * starting fails, it falls back to a system chooser with the same data.
     */
    fun lendingPurchaseManage() {
        var success = false
        val sku = listPurchase.get(0)?.skus?.get(0)
        val url = "${"https://play.google.com/store/account/subscriptions?sku=$sku&package=com.example.app"}"
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        // NEW_TASK is needed because the activity is started from the application context rather
        // than from an Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.data = Uri.parse(url)

        try {
            when {
                SystemUtils.isPackageInstalled("com.android.chrome") -> {
                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                    intent.setPackage("com.android.chrome")
                    App.instance.applicationContext.startActivity(intent)
                    success = true
                }
                SystemUtils.isPackageInstalled("com.android.browser") -> {
                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                    intent.setPackage("com.android.browser");
                    App.instance.applicationContext.startActivity(intent)
                    success = true
                }
            }
        } catch (ex: ActivityNotFoundException) {
            ex.printStackTrace()
        }
        if (!success) {
            try {
                // The chooser gets the same action, category, flags and data so it can be started
                // from the application context; any failure here is only printed.
                val handlers = Intent.createChooser(intent, "")
                handlers.action = Intent.ACTION_VIEW
                handlers.addCategory(Intent.CATEGORY_BROWSABLE)
                handlers.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                handlers.data = Uri.parse(url);
                App.instance.applicationContext.startActivity(handlers)
            } catch (ex: Exception) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Asks for owned subscriptions. On OK with a non-empty list it stores them in listPurchase,
     * and it passes any non-null list, even an empty one, to onOwned.
     */
    fun queryOwned() {
        var s = StringBuffer("")

        getBillingClient2()!!.queryPurchasesAsync(BillingClient.SkuType.SUBS) { purchasesResult, purchasesList ->
        if (purchasesResult.responseCode == BillingClient.BillingResponseCode.OK) {
            s.append("Query Success\n")
            val purchaseList: List<Purchase>? = purchasesList
            if (!purchaseList.isNullOrEmpty()) {
                listPurchase = purchaseList
                purchaseList.forEach { skuDetails ->
                    s.append(skuDetails.skus[0])
                    s.append("\n")
                }
            } else {
                s.append("Owned Nothing")
            }
            if (purchaseList != null) {
                billingListener?.onOwned(purchaseList)
            }
        } else {
            showResponseCode(purchasesResult.responseCode)
        }
        }
    }

    /**
     * Requests details for a fixed set of subscription SKUs. The results arrive in
     * SkuDetailsListener, which replaces the cache used by getSkuDetails.
     */
    fun querySkuList() {
        val skuList = ArrayList<String>()

        skuList.add("noad_m_1")
        skuList.add("noad_m_1_2")
        skuList.add("noad_m_1_3")
        skuList.add("noad_m_1_4")
        skuList.add("noad_m_3")
        skuList.add("noad_m_3_2")
        skuList.add("noad_m_3_3")
        skuList.add("noad_m_3_4")
        skuList.add("noad_m_12")
        skuList.add("noad_m_12_2")
        skuList.add("noad_m_12_3")
        skuList.add("noad_m_12_4")
        skuList.add("noad_m_12_t_3")

        val params = SkuDetailsParams.newBuilder()
            .setSkusList(skuList)
            .setType(BillingClient.SkuType.SUBS)
        getBillingClient2()!!.querySkuDetailsAsync(params.build(), SkuDetailsListener)
    }

    /**
     * On OK the cache is replaced with the returned list, which may be null, and onItemList is
     * called before each SKU and price is logged. On failure the previous cache stays.
     */
    private var SkuDetailsListener = object : SkuDetailsResponseListener {
        override fun onSkuDetailsResponse(
            billingResult: BillingResult,
            mutableList: MutableList<SkuDetails>?
        ) {
            var s = StringBuffer("")
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                listSkuDetails = mutableList
                billingListener?.onItemList(listSkuDetails)
                if (mutableList != null) {
                    mutableList.forEach { skuDetails ->
                        val skuInfo = "Sku=" + skuDetails.sku + " Price=" + skuDetails.price + "\n"
                        Log.e(
                            "aaaaa",
                            "querySkuList sku [" + skuDetails.sku + "] price [" + skuDetails.price + "] skuDetails [" + skuDetails + "]"
                        )
                        s.append(skuInfo)
                    }
                } else {
                    s.append("No Sku")
                }
            } else {
                showResponseCode(billingResult.responseCode)
            }
        }
    }

    /**
     * Scans the whole cache and keeps the last match, so with duplicate SKUs the later entry wins.
     * Returns null when the cache is null or has no match.
     */
    fun getSkuDetails(sku: String): SkuDetails? {
        var skuDetails: SkuDetails? = null
        this.listSkuDetails?.forEach {
            if (it.sku == sku) {
                skuDetails = it
            }
        }
        return skuDetails
    }

    /**
     * Converts micros to currency units and divides by the months in the period. For example, P3M
     * with 2_990_000 micros gives 2.99 / 3 ≈ 0.997. Any other period string is treated as one
     * month.
     */
    fun getPricePerMonth(subscriptionPeriod: String, price_amount_micros: Long): Double {
        return when (subscriptionPeriod) {
            "P1M" -> {
                (1.0 * price_amount_micros) / (1_000_000.0 * 1.0)
            }
            "P3M" -> {
                (1.0 * price_amount_micros) / (1_000_000.0 * 3.0)
            }
            "P1Y" -> {
                (1.0 * price_amount_micros) / (1_000_000.0 * 12.0)
            }
            else -> {
                (1.0 * price_amount_micros) / (1_000_000.0 * 1.0)
            }
        }
    }

    /**
     * Month count for the same three period codes as getPricePerMonth, defaulting to 1 for any
     * other value.
     */
    fun getSubscriptionPeriod(subscriptionPeriod: String): Int {
        return when (subscriptionPeriod) {
            "P1M" -> {
                1
            }
            "P3M" -> {
                3
            }
            "P1Y" -> {
                12
            }
            else -> {
                1
            }
        }
    }

    /**
     * The mapped name is only logged. Listeners receive the raw code through onErr for every code,
     * including OK.
     */
    fun showResponseCode(responseCode: Int) {
        when (responseCode) {
            BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> {
                "FEATURE_NOT_SUPPORTED"
            }
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                "SERVICE_DISCONNECTED"
            }
            BillingClient.BillingResponseCode.OK -> {
                "OK"
            }
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                "USER_CANCELED"
            }
            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> {
                "SERVICE_UNAVAILABLE"
            }
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                "BILLING_UNAVAILABLE"
            }
            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> {
                "ITEM_UNAVAILABLE"
            }
            BillingClient.BillingResponseCode.DEVELOPER_ERROR -> {
                "DEVELOPER_ERROR"
            }
            BillingClient.BillingResponseCode.ERROR -> {
                "ERROR"
            }
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                "ITEM_ALREADY_OWNED"
            }
            BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> {
                "ITEM_NOT_OWNED"
            }
            else -> {
                "showResponseCode err [$responseCode]"
            }
        }.let { msg ->
            Log.e("aaaaa", msg)
            billingListener?.onErr(responseCode)
        }
    }


    /**
     * Receives results from this object: onInit after setup, onItemList from the SKU query,
     * onOwned from queryOwned, onPurchase for purchased updates, and onErr for every code passed
     * to showResponseCode.
     */
    interface BillingListener {
        fun onInit()
        fun onItemList(itemList: List<SkuDetails>?)
        fun onOwned(purchaseList: List<Purchase>)
        fun onHistory(historyList: List<PurchaseHistoryRecord>)
        fun onPurchase(purchase: Purchase)
        fun onErr(responseCode: Int)
    }

}
