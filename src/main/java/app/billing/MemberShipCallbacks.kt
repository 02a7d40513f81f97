/*
 * Passes billing results to the membership activity. Most callbacks only post a Runnable to the
 * activity's main looper so that the UI work runs on the main thread. A purchase first writes the
 * membership state into AppPreference and then posts the task. onInit first posts a shimmer task,
 * then resumes a pending sequential SKU query or, if none was pending, queries the whole catalog.
 * Shimmer tasks are built with the arguments 1, 2 and 3 for init, purchase and catalog completion.
 */
package app.billing

import ads.BillingLogger
import android.os.Handler
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.billing.BillingManager
import com.syvinor.applock.billing.MemberShipActivity
import com.syvinor.applock.subscriptionproduct.SubscriptionProductPeriodEnum

internal class MemberShipCallbacks(
    private val activity: MemberShipActivity,
) : BillingListener {

    // Orders purchases from newest to oldest
    class PurchaseTimeComparator : Comparator<Purchase> {
        override fun compare(o1: Purchase, o2: Purchase): Int {
            // The arguments are swapped so that the larger purchaseTime sorts first; for example,
            // times 100 and 200 come out as 200, 100.
            return compareValues(o2.purchaseTime, o1.purchaseTime)
        }
    }

    override fun onCatalogComplete() {
        val handler = Handler(activity.mainLooper)
        handler.post(MemberShipShimmerTask(activity, 3))
    }

    override fun onErr(code: Int) {
        val handler = Handler(activity.mainLooper)
        handler.post { activity.priceLoader.onBillingError(code) }
    }

    override fun onHistory(plans: List<Any>) {
    }

    override fun onInit() {
        Handler(activity.mainLooper).post(MemberShipShimmerTask(activity, 1))
        // The full catalog query runs only when there was no pending sequential query to resume.
        if (!BillingManager.resumeSequentialSkuQueryIfPending()) {
            BillingManager.querySkuCatalog()
        }
    }

    override fun onItemList(list: List<ProductDetails>) {
        Handler(activity.mainLooper).post(OwnedPurchaseTask.forProductList(activity, list))
    }

    override fun onOwned(purchaseList: List<Purchase>) {
        BillingLogger.debugLog(purchaseList)
        BillingManager.dlog("onOwned in -- 0")
        Handler(activity.mainLooper).post(OwnedPurchaseTask.forOwned(purchaseList, activity))
    }

    override fun onPurchase(purchase: Purchase) {
        // A purchaseState of 1 (purchased) marks the member as subscribed; any other state marks
        // them as not subscribed.
        MembershipStateManager.INSTANCE.updateMemberShipStatus(purchase.purchaseState == 1)
        // Only the first product id sets the period, and the expiration is that period counted
        // from the purchase time.
        val period = SubscriptionProductPeriodEnum.get(purchase.products[0])
        AppPreference.memberShipExpirationDate = period.getExpiration(purchase.purchaseTime)
        AppPreference.memberShipPurchaseDate = purchase.purchaseTime
        AppPreference.memberIsAutoRenewing = purchase.isAutoRenewing
        // Posted after the preference writes, so they are complete before the task runs.
        Handler(activity.mainLooper).post(MemberShipShimmerTask(activity, 2))
    }
}
