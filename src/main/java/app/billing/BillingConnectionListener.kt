/*
 * Billing connection callback that clears the shared startingConnection flag on both setup and
 * disconnect. After a successful setup, and only while the membership UI is not active, it queries
 * product details for the latest ad plan list.
 */
package app.billing

import ads.AdPlans
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.syvinor.applock.billing.BillingManager

internal class BillingConnectionListener(
    private val billingManager: BillingManager,
) : BillingClientStateListener {

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        BillingManager.startingConnection = false
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && !billingManager.membershipUiActive) {
            billingManager.queryProductDetails(AdPlans.latestList, null, SkuBatchOptions(false, true))
        }
    }

    override fun onBillingServiceDisconnected() {
        BillingManager.startingConnection = false
    }
}
