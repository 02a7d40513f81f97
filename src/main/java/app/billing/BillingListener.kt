package app.billing

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase

/**
 * Receives [com.syvinor.applock.billing.BillingManager]'s connection, catalog, owned-items and
 * error results.
 */
interface BillingListener {
    fun onInit()
    fun onItemList(list: List<ProductDetails>)
    fun onOwned(purchaseList: List<Purchase>)
    fun onHistory(history: List<Any>)
    fun onPurchase(purchase: Purchase)
    fun onErr(code: Int)
    fun onCatalogComplete() {}
    fun onChecked(checked: Boolean) {}
}
