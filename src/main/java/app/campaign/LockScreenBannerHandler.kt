/*
 * Handles a tap on a lock-screen banner or on a house rectangle creative. It dismisses the block
 * surface where needed and logs a v1_lockscreen_pro event tagged with the surface. It then opens
 * the membership screen or passes the campaign to CampaignLauncher, and finally closes the popup.
 * An UPDATE campaign closes the popup before launching. Every other path goes to the launcher
 * first and closes the popup 500 ms later on the main thread.
 */
package app.campaign

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidbase.analytics.EventNames
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsLogger
import app.callback.ActionCallback
import app.image2.LauncherUtils
import app.promo.PromoAnalytics
import com.syvinor.applock.ad.rect.HouseCreative
import com.syvinor.applock.appcommon.campaign.CampaignLauncher
import com.syvinor.applock.appcommon.campaign.LockScreenBannerCampaignType
import com.syvinor.applock.billing.MemberShipActivity
import com.syvinor.applock.business.appblock.BlockSurfaceController

object LockScreenBannerHandler {

    // Dismisses the block surface under the lock screen.
    fun dismissBlockUnderLock() {
        BlockSurfaceController.forceDismissBlockSurface()
    }

    fun handle(
        context: Context,
        campaign: LockScreenBannerCampaign,
        closePopup: ActionCallback
    ) {
        // Only PRO campaigns dismiss the block surface here; FEATURE and UPDATE leave it in place.
        if (campaign.type == LockScreenBannerCampaignType.PRO) {
            dismissBlockUnderLock()
        }
        AnalyticsLogger.logEvent(
            AnalyticsEvent(
                EventNames.v1_lockscreen_pro.name,
                mapOf(
                    "surface" to "banner",
                    "campaign_id" to campaign.id,
                    // creative_id mirrors campaign_id.
                    "creative_id" to campaign.id,
                    "campaign_type" to campaign.type.rcValue
                )
            )
        )
        // UPDATE closes the popup right away; other types go to the launcher first.
        if (campaign.type == LockScreenBannerCampaignType.UPDATE) {
            closePopup()
        } else {
            LauncherUtils.goToLauncher()
        }
        when (campaign.type) {
            LockScreenBannerCampaignType.PRO -> {
                // The purchase source is recorded before the activity starts, using the same label
                // that is passed to the intent.
                PromoAnalytics.rememberPurchaseSource("lockscreen_banner")
                // NEW_TASK lets the activity start from a non-activity context. SINGLE_TOP and
                // CLEAR_TOP reuse an existing instance, and NO_HISTORY and EXCLUDE_FROM_RECENTS
                // keep the screen out of the back stack and the recents list.
                context.startActivity(
                    MemberShipActivity.intent(context, "lockscreen_banner")
                        .addFlags(
                            Intent.FLAG_ACTIVITY_NO_HISTORY or
                            Intent.FLAG_ACTIVITY_SINGLE_TOP or
                            Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or
                            Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                        )
                )
            }
            LockScreenBannerCampaignType.FEATURE,
            LockScreenBannerCampaignType.UPDATE -> {
                CampaignLauncher.launch(context, campaign)
            }
        }
        // UPDATE already closed the popup above, so skip the delayed close.
        if (campaign.type != LockScreenBannerCampaignType.UPDATE) {
            // The close is posted to the main looper 500 ms later, after the launcher and the next
            // screen have already been asked to start.
            Handler(Looper.getMainLooper()).postDelayed({ closePopup() }, 500L)
        }
    }

    /**
     * Unlike handle, this path always dismisses the block surface and always opens membership. A
     * null creative is logged with the creative id house_default.
     */
    fun handleHouseRect(
        context: Context,
        creative: HouseCreative?,
        closePopup: ActionCallback
    ) {
        dismissBlockUnderLock()
        AnalyticsLogger.logEvent(
            AnalyticsEvent(
                EventNames.v1_lockscreen_pro.name,
                mapOf(
                    "surface" to "house_rect",
                    "creative_id" to (creative?.id ?: "house_default")
                )
            )
        )
        PromoAnalytics.rememberPurchaseSource("lockscreen_house_rect")
        LauncherUtils.goToLauncher()
        context.startActivity(
            MemberShipActivity.intent(context, "lockscreen_house_rect")
                .addFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP or
                    Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                )
        )
        Handler(Looper.getMainLooper()).postDelayed({ closePopup() }, 500L)
    }
}
