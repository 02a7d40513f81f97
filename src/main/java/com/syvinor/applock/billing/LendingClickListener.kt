/*
 * Shared singleton click handler; every click, whichever view, calls
 * BillingManager.lendingPurchaseManage.
 */
package com.syvinor.applock.billing

import android.view.View
import app.billing.BillingManager

object LendingClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        BillingManager.lendingPurchaseManage()
    }
}
