/*
 * Connects billing callbacks to a ProPromoBottomSheet. A completed purchase updates the membership
 * status and stores the expiry, purchase time and auto-renew flag in AppPreference, then posts
 * ProPromoRunnable code 4 to the host's handler. Init posts code 5 and resumes a pending product
 * query or starts the catalog query. Product lists and errors go to the host's priceLoader on the
 * handler. Owned purchases are only logged, and history is ignored.
 */
package app.promo

import ads.BillingLogger
import app.billing.BillingListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.ProductDetails
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.billing.BillingManager
import com.syvinor.applock.subscriptionproduct.SubscriptionProductPeriodEnum
import app.billing.MembershipStateManager

internal class PromoBillingListener(private val host: ProPromoBottomSheet) : BillingListener {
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
        AppPreference.memberIsAutoRenewing = purchase.isAutoRenewing
        host.handler.post(ProPromoRunnable(host, 4))
    }

    override fun onInit() {
        host.handler.post(ProPromoRunnable(host, 5))
        // A pending sequential query is resumed instead of starting the full catalog query.
        if (BillingManager.resumeSequentialSkuQueryIfPending()) {
            return
        }
        BillingManager.querySkuCatalog()
    }

    override fun onItemList(list: List<ProductDetails>) {
        // The priceLoader may be null, in which case the list is dropped.
        host.handler.post { host.priceLoader?.onItemList(list) }
    }

    override fun onErr(errorCode: Int) {
        host.handler.post { host.priceLoader?.onBillingError(errorCode) }
    }

    override fun onOwned(purchaseList: List<Purchase>) {
        BillingLogger.debugLog(purchaseList)
    }

    override fun onHistory(history: List<Any>) {}
}
