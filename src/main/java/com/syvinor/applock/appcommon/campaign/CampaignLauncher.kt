/*
 * Routes a tapped lock-screen banner campaign to its target. UPDATE opens the store through
 * ReviewPopupManager, and PRO does nothing. FEATURE builds an activity intent from the campaign's
 * destination string. That intent carries the campaign id, the sheet flag, an optional sheet id
 * and a fixed entry source, and is started with flags that allow launching from any Context.
 */
package com.syvinor.applock.appcommon.campaign

import android.content.Context
import android.content.Intent
import app.campaign.LockScreenBannerCampaign
import app.review.ReviewPopupManager
import com.syvinor.applock.business.main.ui.PhoneManageMenuActivity
import com.syvinor.applock.feature.bratelin.BrateLinIntents

object CampaignLauncher {
    const val DESTINATION_FEEDBACK: String = "feedback"
    const val DESTINATION_SMART_HUB: String = "smart_hub"
    const val DESTINATION_STORAGE_SHRINK: String = "storage_shrink"

    fun launch(context: Context, campaign: LockScreenBannerCampaign) {
        when (campaign.type) {
            LockScreenBannerCampaignType.UPDATE -> ReviewPopupManager.movePlayStore()
            LockScreenBannerCampaignType.FEATURE -> {
                // A FEATURE campaign with no destination launches nothing.
                val destination = campaign.destination ?: return
                // Unknown destination strings fall back to the same screen as smart_hub.
                val intent = when (destination) {
                    DESTINATION_FEEDBACK -> {
                        CampaignSheetHostActivity.intentForFeedback(context)
                    }

                    DESTINATION_SMART_HUB -> {
                        Intent(context, PhoneManageMenuActivity::class.java)
                    }

                    DESTINATION_STORAGE_SHRINK -> {
                        BrateLinIntents.entryIntent(context)
                    }

                    else -> Intent(context, PhoneManageMenuActivity::class.java)
                }

                intent.putExtra("extra_campaign_id", campaign.id)
                intent.putExtra("extra_campaign_sheet_enabled", campaign.sheetEnabled)
                // The sheet-enabled flag is always sent, but the sheet id only when sheets are
                // enabled and the id is non-blank.
                if (campaign.sheetEnabled && !campaign.sheetId.isNullOrBlank()) {
                    intent.putExtra("extra_campaign_sheet_id", campaign.sheetId)
                }
                intent.putExtra("entry_source", "lockscreen_banner")
                // NEW_TASK is required when context is not an activity; CLEAR_TOP with SINGLE_TOP
                // reuses an existing instance of the target instead of stacking another.
                intent.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
                )
                context.startActivity(intent)
            }
            LockScreenBannerCampaignType.PRO -> Unit
        }
    }
}
