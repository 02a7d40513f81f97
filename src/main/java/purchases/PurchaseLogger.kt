package purchases

import android.content.Context
import com.facebook.appevents.iap.InAppPurchaseEventManager
import com.facebook.appevents.internal.AutomaticAnalyticsLogger
import org.json.JSONException
import org.json.JSONObject

object PurchaseLogger {

    /** The bound in-app billing service object; null until the billing service is connected. */
    @JvmStatic
    var billingClient: Any? = null

    /**
     * Logs each purchase together with its SKU details as an app event. Purchases whose JSON has
     * no productId are skipped.
     */
    @JvmStatic
    fun logPurchase(context: Context, purchases: ArrayList<String>, isSubscription: Boolean) {
        if (purchases.isEmpty()) return
        val purchaseMap = HashMap<String, String>()
        val skuList = ArrayList<String>()
        for (purchase in purchases) {
            try {
                val sku = JSONObject(purchase).getString("productId")
                purchaseMap[sku] = purchase
                skuList.add(sku)
            } catch (e: JSONException) {
            }
        }
        val skuDetails = InAppPurchaseEventManager.getSkuDetails(context, skuList, billingClient, isSubscription)
        for ((sku, details) in skuDetails) {
            val purchase = purchaseMap[sku] ?: continue
            AutomaticAnalyticsLogger.logPurchase(purchase, details, isSubscription)
        }
    }
}
