/*
 * Records the tap under the creative id, falling back to "house_default" when there is no
 * creative, and tags the purchase source. It then sends the user to the launcher before starting
 * the membership screen as a new task kept out of history and recents. The surface is dismissed
 * half a second later on the main looper rather than at once.
 */
package app.block.ui

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper

import com.syvinor.applock.ad.rect.HouseCreative
import com.syvinor.applock.billing.MemberShipActivity

import app.applist.BlockAnalytics
import app.callback.ActionCallback
import app.image2.LauncherUtils
import app.promo.PromoAnalytics

/**
 * Opens the membership screen when the house rect ad is tapped.
 */
object HouseRectHandler {

    fun handleHouseRect(
        context: Context,
        creative: HouseCreative?,
        dismissSurface: ActionCallback,
    ) {
        val id = creative?.id ?: "house_default"
        BlockAnalytics.houseRectTap(id)
        PromoAnalytics.rememberPurchaseSource("app_block_house_rect")
        LauncherUtils.goToLauncher()
        context.startActivity(
            MemberShipActivity.intent(context, "app_block_house_rect")
                .addFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_SINGLE_TOP or
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                )
        )
        Handler(Looper.getMainLooper()).postDelayed(
            { dismissSurface() }, 500L
        )
    }
}
