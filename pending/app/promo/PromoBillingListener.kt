package app.promo

import ads.BillingLogger
import app.billing.BillingListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.l0_2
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
        if (BillingManager.resumeSequentialSkuQueryIfPending()) {
            return
        }
        BillingManager.querySkuCatalog()
    }

    override fun onItemList(list: List<SkuDetails>) {
        host.handler.post(l0_2(host, list, 11))
    }

    override fun onErr(errorCode: Int) {
        host.handler.post(androidx.media3.exoplayer.e_2(host, errorCode, 10))
    }

    override fun onOwned(purchaseList: List<Purchase>) {
        BillingLogger.debugLog(purchaseList)
    }

    override fun onHistory(list: List<*>) {}
}
