/*
 * Holds one lock-screen banner campaign's settings as plain values: identity, limits, actions,
 * resource names, text overrides and pools, and a list of weighted backgrounds.
 */
package app.config

/**
 * Every field is a val, so changed settings are made through the generated copy(); parameters
 * without defaults, such as id, priority and the app version bounds, must be given at every
 * construction.
 */
data class LockScreenBannerCampaignJson(
    val id: String,
    val type: String,
    val enabled: Boolean,
    val priority: Int,
    val frequency: Long,
    val maxImpressions: Long,
    val cooldownHours: Long,
    val deepAction: String,
    val destination: String?,
    val sheetEnabled: Boolean,
    val sheetId: String?,
    val titleRes: String?,
    val subtitleRes: String?,
    val ctaRes: String? = null,
    val iconRes: String? = null,
    val backgroundRes: String? = null,
    val backgrounds: List<BannerBackground>? = null,
    val minAppVersion: Int,
    val maxAppVersion: Int,
    val targetVersionCode: Int,
    // Text overrides
    val titleText: String? = null,
    val subtitleText: String? = null,
    val ctaText: String? = null,
    // Text pools
    val titleTexts: List<String>? = null,
    val subtitleTexts: List<String>? = null,
    val ctaTexts: List<String>? = null,
    // Hide subtitle entirely
    val hideSubtitle: Boolean = false,
    // Locale overrides (optional)
    val localeExact: Boolean = false,
    val requireLocalized: Boolean = false,
    // Time window (optional)
    val startAt: Long = 0L,
    val endAt: Long = 0L
)
