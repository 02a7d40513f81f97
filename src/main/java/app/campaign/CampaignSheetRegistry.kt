package app.campaign

import com.syvinor.applock.R

/**
 * The campaign bottom sheets the app can show, by sheet id: their texts, and an optional hero
 * layout at the top.
 */
object CampaignSheetRegistry {

    class SheetDef(
        val titleRes: Int,
        val bodyRes: Int,
        val bullet1Res: Int?,
        val bullet2Res: Int?,
        val bullet3Res: Int?,
        val heroLayoutId: Int?,
        val primaryCtaRes: Int?,
        val dismissCtaRes: Int
    )

    private val sheets = mapOf(
        "update_default" to SheetDef(
            titleRes = R.string.update_campaign_title,
            bodyRes = R.string.update_campaign_body,
            bullet1Res = R.string.update_campaign_bullet_protection,
            bullet2Res = R.string.update_campaign_bullet_stability,
            bullet3Res = null,
            heroLayoutId = null,
            primaryCtaRes = R.string.SBUA1479,
            dismissCtaRes = R.string.SBUA1998
        )
    )

    fun resolve(sheetId: String): SheetDef? = sheets[sheetId]
}
