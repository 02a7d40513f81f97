/*
 * Maps each ad surface to its AdOP zone id string, read from app resources through the given
 * context. Each function does a single getString lookup, except rewardLockPass, which delegates to
 * rewardGalnoRo. Callers such as BannerAdController pass the result to the ad SDK as the zone.
 */
package app.ads.banner

import android.content.Context
import com.syvinor.applock.R

/** Resolves the AdOP zone ids for each ad surface. */
object AdZoneResolver {
    @JvmStatic
    fun bannerLockRect(context: Context): String =
        context.getString(R.string.adop_zone_lock_rect)

    @JvmStatic
    fun bannerAppBlockRect(context: Context): String =
        context.getString(R.string.adop_zone_app_block_rect)

    @JvmStatic
    fun interstitialAppBlock(context: Context): String =
        context.getString(R.string.adop_zone_inter_app_block)

    /**
     * Reads adop_zone_inter_unused_apps. The function name and the resource name differ, so search
     * by resource name when tracing usage.
     */
    @JvmStatic
    fun interstitialLannoNex(context: Context): String =
        context.getString(R.string.adop_zone_inter_unused_apps)

    @JvmStatic
    fun interstitialUsageStats(context: Context): String =
        context.getString(R.string.adop_zone_inter_usage_stats)

    @JvmStatic
    fun interstitialDuplicateFile(context: Context): String =
        context.getString(R.string.adop_zone_inter_dup_cleaner)

    @JvmStatic
    fun interstitialDocViewer(context: Context): String =
        context.getString(R.string.adop_zone_inter_doc_viewer)

    @JvmStatic
    fun interstitialBloodPressure(context: Context): String =
        context.getString(R.string.adop_zone_inter_blood_pressure)

    @JvmStatic
    fun interstitialGeneric(context: Context): String =
        context.getString(R.string.adop_zone_interstitial)

    // --- Banner zones ---
    @JvmStatic
    fun bannerRect(context: Context): String =
        context.getString(R.string.adop_zone_rect)

    // --- Extended interstitial zones ---
    @JvmStatic
    fun interstitialVault(context: Context): String =
        context.getString(R.string.adop_zone_inter_vault)

    @JvmStatic
    fun interstitialDisguise(context: Context): String =
        context.getString(R.string.adop_zone_inter_disguise)

    @JvmStatic
    fun interstitialLargeFile(context: Context): String =
        context.getString(R.string.adop_zone_inter_large_file)

    /**
     * Unlike the other interstitial lookups, this resource has no inter_ prefix.
     */
    @JvmStatic
    fun interstitialProPeekLimit(context: Context): String =
        context.getString(R.string.adop_zone_pro_peek_limit)

    // --- Reward zones ---
    @JvmStatic
    fun rewardGalnoRo(context: Context): String =
        context.getString(R.string.adop_zone_reward_fake_icon)

    /**
     * Returns the same string as rewardGalnoRo, so changing adop_zone_reward_fake_icon changes
     * both reward surfaces.
     */
    @JvmStatic
    fun rewardLockPass(context: Context): String =
        rewardGalnoRo(context) // reuses the fake icon zone

    @JvmStatic
    fun rewardIntruderPhoto(context: Context): String =
        context.getString(R.string.adop_zone_reward_intruder_photo)
}
