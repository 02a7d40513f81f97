package app.billing

import ads.AdPlans
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import billing.BillingResult
import com.syvinor.applock.billing.BillingManager

internal class BillingConnectionListener(
    private val billingManager: BillingManager,
) : BillingClientStateListener {

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        BillingManager.startingConnection = false
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && !billingManager.membershipUiActive) {
            billingManager.queryProductDetails(AdPlans.getLatestList(), null, ProductQueryOptions(false, true))
        }
    }

    override fun onBillingServiceDisconnected() {
        BillingManager.startingConnection = false
    }
}
