/*
 * Describes one lock-screen banner campaign: its type, priority and limits, the deep action to
 * run, string and drawable resources, optional text fields, an optional sheet link and an
 * app-version range. The companion object holds the deep-action string constants and a built-in
 * PRO campaign.
 */
package app.campaign

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.syvinor.applock.R
import com.syvinor.applock.appcommon.campaign.LockScreenBannerCampaignType

data class LockScreenBannerCampaign(
    val id: String,
    val type: LockScreenBannerCampaignType,
    val priority: Int,
    val frequency: Long,
    val maxImpressions: Long,
    val cooldownHours: Long,
    val deepAction: String,
    @StringRes val titleRes: Int,
    @StringRes val subtitleRes: Int,
    @StringRes val ctaRes: Int,
    @DrawableRes val iconRes: Int,
    @DrawableRes val bannerBackgroundRes: Int,
    val destination: String?,
    val sheetEnabled: Boolean,
    val sheetId: String?,
    val minAppVersion: Int,
    val maxAppVersion: Int,
    val titleText: String? = null,
    val subtitleText: String? = null,
    val ctaText: String? = null,
    val hideSubtitle: Boolean = false
) {
    companion object {
        const val DEEP_ACTION_MEMBERSHIP = "membership"
        const val DEEP_ACTION_DESTINATION = "destination"
        const val DEEP_ACTION_PLAY_STORE = "play_store"
        const val DEEP_ACTION_IN_APP_SHEET = "in_app_sheet"

        /**
         * Built-in PRO campaign that uses the membership deep action, with priority 100, frequency
         * 3, zero for both maxImpressions and cooldownHours, no destination or sheet, and a
         * version range from 0 to Int.MAX_VALUE.
         */
        fun defaultPro(): LockScreenBannerCampaign = LockScreenBannerCampaign(
            id = "pro_default",
            type = LockScreenBannerCampaignType.PRO,
            priority = 100,
            frequency = 3L,
            maxImpressions = 0L,
            cooldownHours = 0L,
            deepAction = DEEP_ACTION_MEMBERSHIP,
            titleRes = R.string.SBUA1437,
            subtitleRes = R.string.SBUA1594,
            ctaRes = R.string.SBUA1456,
            iconRes = R.drawable.ic_pro_star,
            bannerBackgroundRes = R.drawable.bg_lockscreen_pro_banner_magenta,
            destination = null,
            sheetEnabled = false,
            sheetId = null,
            minAppVersion = 0,
            maxAppVersion = Int.MAX_VALUE
        )
    }
}
