/*
 * Handles billing callbacks for a purchase restore, turning the owned-purchase list or an error
 * code into stored membership fields in AppPreference. onInit starts the owned query, and onOwned
 * or onErr receives its outcome. Both of those methods release the background billing session and
 * call RestoreManager.finishRestore, so a pending restore callback gets a RestoreResult.
 * MembershipGate can block upgrades or overwrites, and then the stored membership is left as it
 * is.
 */
package app.billing

import ads.BillingLogger
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.ProductDetails
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.billing.Billing.RestoreResult
import com.syvinor.applock.billing.BillingManager
import com.syvinor.applock.subscriptionproduct.SubscriptionProductPeriodEnum
import app.promo.PromoAnalytics

class RestoreBillingListener : BillingListener {

    /**
     * The catalog prefetch runs only for non-members, but the owned query always runs, and its
     * result arrives in onOwned or onErr.
     */
    override fun onInit() {
        if (!AppPreference.memberShipStatus) {
            BillingManager.prefetchLatestSkuCatalogIfStale()
        }
        BillingManager.queryOwned()
    }

    override fun onItemList(list: List<ProductDetails>) {}

    override fun onOwned(purchaseList: List<Purchase>) {
        BillingLogger.debugLog(purchaseList)
        val safePurchaseList: List<Purchase> = purchaseList
        // Purchase state 1 is PURCHASED in Play Billing, so pending purchases do not count; this
        // flag picks RESTORED or NOTHING_OWNED on both exits of this method.
        val restored = safePurchaseList.any { it.purchaseState == 1 }
        // Purchases older than this mark are recorded as logged without an analytics event; see
        // the token check below.
        val noPurchaseLogHighWaterMs = RestoreManager.purchaseLogEpochMs()
        if (safePurchaseList.isNotEmpty()) {
            // A non-empty list resets the empty-list tracking that
            // shouldRevokeMembershipOnEmptyOwned relies on.
            AppPreference.clearMembershipEmptyObservation()
            // When the gate blocks upgrades, only the check time is stamped and the restore is
            // finished; no purchase is acknowledged or written to membership.
            if (MembershipGate.INSTANCE.blocksBillingUpgrade()) {
                AppPreference.memberShipLastChecking = System.currentTimeMillis() / 1000
                RestoreManager.releaseBackgroundBillingSession()
                RestoreManager.finishRestore(if (restored) RestoreResult.RESTORED else RestoreResult.NOTHING_OWNED)
                return
            }
            // The newest purchased item wins. If no item is in state 1, no membership field
            // changes here, but the restore is still reported below.
            safePurchaseList
                .sortedWith(compareByDescending { it.purchaseTime })
                .firstOrNull {
                    it.purchaseState == 1
                }?.let { pItem ->
                    if (!pItem.isAcknowledged) {
                        // Only unacknowledged purchases are handed to handlePurchase.
                        BillingManager.handlePurchase(pItem)
                    }
                    // Each token is handled once. For example, with a mark of 1000 ms, a purchase
                    // at 900 is only marked as logged, while one at 1200 is also sent to
                    // PromoAnalytics.
                    if (!AppPreference.isPurchaseTokenLogged(pItem.purchaseToken)) {
                        if (pItem.purchaseTime >= noPurchaseLogHighWaterMs) {
                            PromoAnalytics.logPurchaseSuccess(pItem)
                        }
                        AppPreference.markPurchaseTokenLogged(pItem.purchaseToken)
                    }
                    AppPreference.memberShipPurchaseDate = pItem.purchaseTime
                    // This is always true here, because the item was filtered on state 1.
                    MembershipStateManager.INSTANCE.updateMemberShipStatus(pItem.purchaseState == 1)
                    AppPreference.memberIsAutoRenewing = pItem.isAutoRenewing

                    // Only the first product id sets the period, and the expiration is derived
                    // from the purchase time.
                    val productType = SubscriptionProductPeriodEnum.get(pItem.products[0])
                    AppPreference.memberShipExpirationDate = productType.getExpiration(pItem.purchaseTime)
                }
        } else if (!MembershipGate.INSTANCE.blocksBillingOverwrite()) {
            if (AppPreference.shouldRevokeMembershipOnEmptyOwned()) {
                AppPreference.memberShipPurchaseDate = 0L
                MembershipStateManager.INSTANCE.updateMemberShipStatus(false)
                AppPreference.memberIsAutoRenewing = false
                AppPreference.memberShipExpirationDate = 0L
            }
        }

        // The check time is stored in seconds, unlike the purchase times, which are in
        // milliseconds.
        AppPreference.memberShipLastChecking = System.currentTimeMillis() / 1000

        RestoreManager.releaseBackgroundBillingSession()

        RestoreManager.finishRestore(if (restored) RestoreResult.RESTORED else RestoreResult.NOTHING_OWNED)
    }

    override fun onPurchase(purchase: Purchase) {}

    override fun onHistory(history: List<Any>) {}

    override fun onErr(err: Int) {
        RestoreManager.releaseBackgroundBillingSession()
        // Code 8 is treated like an empty owned list but revokes without the
        // shouldRevokeMembershipOnEmptyOwned check.
        if (err == 8 && !MembershipGate.INSTANCE.blocksBillingOverwrite()) {
            AppPreference.memberShipPurchaseDate = 0L
            MembershipStateManager.INSTANCE.updateMemberShipStatus(false)
            AppPreference.memberIsAutoRenewing = false
            AppPreference.memberShipExpirationDate = 0L
        }

        // Any other code reports FAILED and leaves membership untouched.
        val result = if (err == 8)
            RestoreResult.NOTHING_OWNED
        else
            RestoreResult.FAILED

        RestoreManager.finishRestore(result)
    }
}
