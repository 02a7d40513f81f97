/*
 * Connects billing callbacks to a ProPromoSheet. It follows the same steps as the bottom-sheet
 * listener, but posts ProPromoSheetRunnable codes 3 and 2 to the host's mainHandler. It stores the
 * expiry and purchase time but not the auto-renew flag. Price results and errors are passed to
 * priceLoader only while the host activity is not finishing.
 */
package app.promo

import ads.BillingLogger
import app.billing.BillingListener
import app.billing.MembershipStateManager
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.ProductDetails
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.billing.BillingManager
import com.syvinor.applock.subscriptionproduct.SubscriptionProductPeriodEnum

internal class SheetBillingListener(
    private val host: ProPromoSheet,
) : BillingListener {
    override fun onPurchase(purchase: Purchase) {
        // 1 = purchased
        if (1 != purchase.purchaseState) {
            return
        }
        // The state check above means this argument is always true here.
        MembershipStateManager.INSTANCE.updateMemberShipStatus(purchase.purchaseState == 1)
        val periodEnum =
            SubscriptionProductPeriodEnum.get(purchase.products[0])
        AppPreference.memberShipExpirationDate =
            periodEnum.getExpiration(purchase.purchaseTime)
        AppPreference.memberShipPurchaseDate = purchase.purchaseTime
        host.mainHandler.post(ProPromoSheetRunnable(host, 3))
    }

    override fun onInit() {
        host.mainHandler.post(ProPromoSheetRunnable(host, 2))
        // A pending sequential query is resumed instead of starting the full catalog query.
        if (BillingManager.resumeSequentialSkuQueryIfPending()) {
            return
        }
        BillingManager.querySkuCatalog()
    }

    override fun onItemList(list: List<ProductDetails>) {
        // The isFinishing check runs when the posted block executes, not when the callback
        // arrives, so a late result for a closing sheet is dropped.
        host.mainHandler.post { if (!host.activity.isFinishing) host.priceLoader.onItemList(list) }
    }

    override fun onErr(errorCode: Int) {
        host.mainHandler.post { if (!host.activity.isFinishing) host.priceLoader.onBillingError(errorCode) }
    }

    override fun onOwned(purchaseList: List<Purchase>) {
        BillingLogger.debugLog(purchaseList)
    }

    override fun onHistory(history: List<Any>) {}
}
