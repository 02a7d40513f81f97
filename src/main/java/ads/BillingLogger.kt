package ads

import android.util.Log
import com.android.billingclient.api.Purchase
import com.syvinor.applock.appbase.storage.AppPreference

/** Keeps the last owned-purchases list (products, state, flags; no tokens) for debugging. */
object BillingLogger {
    fun debugLog(purchaseList: List<Purchase>) {
        val text = purchaseList.joinToString("\n") {
            "${it.products} state=${it.purchaseState} ack=${it.isAcknowledged} autoRenew=${it.isAutoRenewing} time=${it.purchaseTime}"
        }
        AppPreference.debugPurchaseListLog = text
        Log.d("BillingLogger", "owned purchases: ${purchaseList.size}\n$text")
    }

    fun logPurchaseSuccess(purchase: Purchase) {
        Log.d("BillingLogger", "purchase success: ${purchase.products} time=${purchase.purchaseTime}")
    }

    fun logPurchaseCancel(responseCode: Int) {
        Log.d("BillingLogger", "purchase cancelled: code=$responseCode")
    }

    /** [step] names the billing call that answered with [responseCode]. */
    fun logBillingFailure(step: String, responseCode: Int) {
        Log.w("BillingLogger", "billing failure at $step: code=$responseCode")
    }
}
