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
}
