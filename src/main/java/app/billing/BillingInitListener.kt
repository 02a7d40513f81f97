/*
 * Billing connection callback for the membership flow. A successful setup calls onInit on the
 * shared billingListener if one is set, and a failed setup is logged as a "setup" failure and its
 * response code shown.
 */
package app.billing

import app.promo.PromoAnalytics
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.syvinor.applock.billing.BillingManager

internal class BillingInitListener : BillingClientStateListener {

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val responseCode = billingResult.responseCode
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            BillingManager.billingListener?.onInit()
        } else {
            PromoAnalytics.logBillingFailure("setup", responseCode)
            BillingManager.showResponseCode(responseCode)
        }
    }

    override fun onBillingServiceDisconnected() {
        // Reconnects only while the membership screen is up; other disconnects are left as they
        // are.
        if (BillingManager.membershipUiActive) {
            BillingManager.startConnection()
        }
    }
}
