package app.promo

import ads.BillingLogger
import app.billing.BillingListener
import app.billing.MembershipStateManager
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.l0_2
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
        if (BillingManager.resumeSequentialSkuQueryIfPending()) {
            return
        }
        BillingManager.querySkuCatalog()
    }

    override fun onItemList(list: List<SkuDetails>) {
        host.mainHandler.post(l0_2(host, list, 12))
    }

    override fun onErr(errorCode: Int) {
        host.mainHandler.post(androidx.media3.exoplayer.e_2(host, errorCode, 11))
    }

    override fun onOwned(purchaseList: List<Purchase>) {
        BillingLogger.debugLog(purchaseList)
    }

    override fun onHistory(list: List<*>) {}
}
