/*
 * Opens the Pro promo sheet for the app-block feature, with "taste_limit" as the trigger source,
 * but returns at once for users who are already Pro.
 */
package app.applist

import androidx.fragment.app.FragmentActivity
import app.promo.ProPromoManager
import com.syvinor.applock.billing.promo.ProPromoFeature

object CustomizePromoHelper {

    fun showCustomizeSheet(activity: FragmentActivity) {
        if (ProStatus.isPro()) return
        ProPromoManager.showSheetWhenReady(
            activity = activity,
            feature = ProPromoFeature.APP_BLOCK,
            triggerSource = "taste_limit"
        )
    }

}
