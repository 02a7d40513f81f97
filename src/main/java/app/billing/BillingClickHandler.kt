/*
 * Click listener for the price error view: action RETRY_QUERY (0) asks the host to retry manually,
 * and every other action value opens the Play Store using the root view's context.
 */
package app.billing

import android.view.View
import com.syvinor.applock.billing.PriceErrorView

internal class BillingClickHandler(
    private val host: PriceErrorView,
    private val action: Int,
) : View.OnClickListener {

    companion object {
        internal const val RETRY_QUERY = 0
    }

    override fun onClick(view: View) {
        if (action == RETRY_QUERY) {
            host.onManualRetry()
        } else {
            // Any other action opens the Play Store
            val context = host.root.context
            PriceErrorView.openPlayStore(context)
        }
    }
}
