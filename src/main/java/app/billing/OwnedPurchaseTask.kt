/*
 * Runnable posted to the main thread that applies billing query results to the membership
 * activity. Each factory builds it in its own mode. A product-details list is stored as the
 * activity's prices and passed to the price loader, and billing loading starts if it hasn't
 * already. A non-empty owned-purchase list applies the newest purchased subscription and switches
 * the screen to its result view. An empty list starts loading and may revoke the stored
 * membership. items is untyped and cast back by mode, so each mode must be built through its
 * matching factory.
 */
package app.billing

import android.view.View
import androidbase.localize.LocalizeDateTime
import androidbase.text.Spannabler
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.billing.BillingManager
import com.syvinor.applock.billing.MemberShipActivity
import com.syvinor.applock.subscriptionproduct.SubscriptionProductPeriodEnum

internal class OwnedPurchaseTask private constructor(
    private val mode: Int,
    private val items: List<*>,
    private val activity: MemberShipActivity,
) : Runnable {

    companion object {
        internal const val MODE_PRODUCT_LIST = 0
        internal const val MODE_OWNED = 1

        internal fun forProductList(
            activity: MemberShipActivity,
            list: List<ProductDetails>,
        ) = OwnedPurchaseTask(MODE_PRODUCT_LIST, list, activity)

        internal fun forOwned(
            owned: List<Purchase>,
            activity: MemberShipActivity,
        ) = OwnedPurchaseTask(MODE_OWNED, owned, activity)
    }

    /**
     * These casts hold only because the private constructor is reached through the two factories,
     * and each factory pairs its mode with the matching list type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (mode) {
            MODE_PRODUCT_LIST -> {
                val skuList = items as List<ProductDetails>
                activity.prices = skuList
                BillingManager.dlog("onItemList in", "MemberShipActivity")
                activity.priceLoader.onItemList(skuList)
                // Guarded so that a second delivery of results doesn't restart loading.
                if (!activity.loadStarted) {
                    activity.startBillingLoad()
                }
            }
            MODE_OWNED -> {
                BillingManager.dlog("onOwned in -- 1")
                val owned = items as List<Purchase>
                if (owned.isNotEmpty()) {
                    // Purchases were returned, so any recorded empty-owned observation is cleared.
                    AppPreference.clearMembershipEmptyObservation()
                    activity.dismissCenterLoading()
                    BillingManager.dlog("onOwned in -- 3")
                    // Newest purchase first; only the first purchased one is applied
                    val sortedPurchases = owned.sortedWith(MemberShipCallbacks.PurchaseTimeComparator())
                    for (purchase in sortedPurchases) {
                        // Entries that are not purchased are skipped. If none is purchased,
                        // nothing is applied, but the result view below is still shown.
                        if (purchase.purchaseState != 1) continue
                        AppPreference.memberShipPurchaseDate = purchase.purchaseTime
                        // Only unacknowledged purchases are passed to handlePurchase.
                        if (!purchase.isAcknowledged) {
                            BillingManager.handlePurchase(purchase)
                        }
                        // Always true at this point, because entries that are not purchased were
                        // skipped above.
                        MembershipStateManager.INSTANCE.updateMemberShipStatus(purchase.purchaseState == 1)
                        val period = SubscriptionProductPeriodEnum.get(purchase.products[0])
                        AppPreference.memberShipExpirationDate = period.getExpiration(purchase.purchaseTime)
                        // If binding the owned price fails, the error is printed and the next-bill
                        // text is still set.
                        try {
                            activity.selectedSku = purchase.products[0]
                            activity.bindOwnedSubscriptionPrice(activity.selectedSku!!)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // The string resource is chosen by auto-renew state, and its _value_
                        // placeholder becomes the expiration date formatted as year-month-day.
                        val bbrRes = if (purchase.isAutoRenewing) R.string.SBUA0221 else R.string.SBUA2127
                        Spannabler.instance.set(
                            activity.findViewById<View>(R.id.lmabr_ast_next_bill),
                            SRMapper.instance
                                .getStringValue(activity, bbrRes)
                                .replace(
                                    "_value_",
                                    LocalizeDateTime.get(LocalizeDateTime.TYPE.YMD, AppPreference.memberShipExpirationDate),
                                ),
                        )
                        // Ends the loop so that older purchases can't overwrite the stored dates
                        // and status.
                        break
                    }
                    // The safe calls skip any of these views that findViewById doesn't find.
                    activity.findViewById<View>(R.id.msa_bill)?.visibility = View.GONE
                    activity.findViewById<View>(R.id.msa_bill_result)?.visibility = View.VISIBLE
                    activity.findViewById<View>(R.id.msa_continue_area)?.visibility = View.GONE
                    activity.setContentBottomMargin(0)
                } else {
                    BillingManager.dlog("onOwned in -- 2")
                    activity.dismissCenterLoading()
                    if (!activity.loadStarted) {
                        activity.startBillingLoad()
                    }
                    // Stored membership is cleared only when the gate doesn't block overwriting
                    // and shouldRevokeMembershipOnEmptyOwned returns true; all four stored fields
                    // are then reset together.
                    if (!MembershipGate.INSTANCE.blocksBillingOverwrite()) {
                        if (AppPreference.shouldRevokeMembershipOnEmptyOwned()) {
                            MembershipStateManager.INSTANCE.updateMemberShipStatus(false)
                            AppPreference.memberShipPurchaseDate = 0L
                            AppPreference.memberIsAutoRenewing = false
                            AppPreference.memberShipExpirationDate = 0L
                        }
                    }
                }
            }
        }
    }
}
