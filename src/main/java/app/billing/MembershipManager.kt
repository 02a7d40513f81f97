/*
 * Keeps the locally stored membership state in AppPreferences in step with the purchases Play
 * Billing reports through BillingManager. connect subscribes to
 * BillingManager.isBillingResultCheck, and each true value makes BillingResultConsumer install
 * billingListener and open a billing connection. The listener asks for owned purchases once the
 * connection is ready. From the first purchased item it writes the purchase date, status,
 * auto-renew flag and an expiration date; it clears those fields when nothing is owned or the
 * error is ITEM_NOT_OWNED. It then closes the connection and detaches itself, and disconnect drops
 * the subscription.
 */
package app.billing

import com.syvinor.applock.appbase.storage.AppPreference as AppPreferences
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.SkuDetails
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import java.util.Calendar
import java.util.GregorianCalendar

object MembershipManager {
    /**
     * Holds the single flag subscription; connect clears it before subscribing again, so repeated
     * calls never stack subscriptions.
     */
    private val disposables = CompositeDisposable()

    object BillingResultConsumer:Consumer<Boolean> {
        override fun accept(checked:Boolean) {
            if ( checked ) {
                // Putting the flag back to false lets a later true value get past
                // distinctUntilChanged again.
                BillingManager.isBillingResultCheck.value = false
                BillingManager.billingListener = billingListener
                BillingManager.startConnection()
            }
        }
    }

    fun connect() {
        disposables.clear()
        // distinctUntilChanged drops repeated values, so two true values in a row start only one
        // connection.
        BillingManager.isBillingResultCheck.observable.distinctUntilChanged().subscribe(BillingResultConsumer).addTo(disposables)
    }

    fun disconnect() {
        disposables.clear()
    }

    private val billingListener = object : BillingManager.BillingListener {
        override fun onErr(responseCode: Int) {
            // Any error closes the connection and detaches the listener, but only ITEM_NOT_OWNED
            // clears the stored membership; other errors keep the previous state.
            BillingManager.endConnection()
            BillingManager.billingListener = null

            if ( responseCode == BillingClient.BillingResponseCode.ITEM_NOT_OWNED ) {
                AppPreferences.memberShipPurchaseDate   = 0
                AppPreferences.memberShipStatus         = false
                AppPreferences.memberIsAutoRenewing     = false
                AppPreferences.memberShipExpirationDate = 0
            }
        }

        override fun onInit() {
            // The owned-purchase result comes back through onOwned.
            BillingManager.queryOwned()
        }

        override fun onOwned(purchaseList: List<Purchase>) {
            val cal     = GregorianCalendar.getInstance()
            if ( purchaseList.isNotEmpty() ) {
                // Only the first purchased item is taken into account
                for (it in purchaseList) {
                    // Items that are not PURCHASED, such as pending ones, are skipped; if none
                    // qualify, the stored fields stay as they were, and only the last-check time
                    // changes.
                    if (it.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        if (!it.isAcknowledged) {
                            BillingManager.handlePurchase(it)
                        }

                        AppPreferences.memberShipPurchaseDate                   = it.purchaseTime
                        // Status comes from the acknowledged flag as read here, so it is false for
                        // a purchase that handlePurchase was just asked to acknowledge.
                        AppPreferences.memberShipStatus                         = it.isAcknowledged
                        AppPreferences.memberIsAutoRenewing                     = it.isAutoRenewing

                        cal.timeInMillis = it.purchaseTime

                        // Cleared first so an unrecognised SKU type leaves 0 as the expiration.
                        AppPreferences.memberShipExpirationDate                 = 0
                        // Only the purchase's first SKU decides the period.
                        when (SkuTypeMapper().getType(it.skus[0])) {
                            SubscriptionPeriod.Monthly         -> {
                                cal.add(Calendar.MONTH, 1)
                                // A month is added and a day taken off, so a purchase on the 15th
                                // expires on the 14th of the next month at the same time of day.
                                cal.add(Calendar.DAY_OF_MONTH, -1)
                                AppPreferences.memberShipExpirationDate             = cal.timeInMillis
                            }

                            SubscriptionPeriod.Quarterly       -> {
                                cal.add(Calendar.MONTH, 3)
                                cal.add(Calendar.DAY_OF_MONTH, -1)
                                AppPreferences.memberShipExpirationDate             = cal.timeInMillis

                            }

                            SubscriptionPeriod.Yearly          -> {
                                // A year is added and a day taken off, so the expiry falls the day
                                // before the purchase anniversary.
                                cal.add(Calendar.YEAR, 1)
                                cal.add(Calendar.DAY_OF_MONTH, -1)
                                AppPreferences.memberShipExpirationDate             = cal.timeInMillis
                            }
                            else                    -> {  }
                        }

                        break
                    }

                }
            } else {
                AppPreferences.memberShipPurchaseDate   = 0
                AppPreferences.memberShipStatus         = false
                AppPreferences.memberIsAutoRenewing     = false
                AppPreferences.memberShipExpirationDate = 0
            }

            // Stored in seconds, while the purchase and expiration dates are in milliseconds.
            AppPreferences.memberShipLastChecking       = System.currentTimeMillis() / 1000

            BillingManager.endConnection()
            BillingManager.billingListener = null
        }

        // No-ops, because this listener only consumes owned-purchase results.
        override fun onItemList(itemList: List<SkuDetails>?) {
        }

        override fun onHistory(historyList: List<PurchaseHistoryRecord>) {
        }

        override fun onPurchase(purchase: Purchase) {
        }
    }
}
