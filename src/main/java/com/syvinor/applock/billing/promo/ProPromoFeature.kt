package com.syvinor.applock.billing.promo

import com.syvinor.applock.R

/**
 * A feature that can open the Pro promo sheet. [rcKey] keys its remote-config frequencies and its
 * counters; [purchaseSource] tags purchases started from its sheet; [entryBased] promos show on
 * entering the feature, the others after an action in it.
 */
enum class ProPromoFeature(
    val rcKey: String,
    val entryBased: Boolean,
    val titleRes: Int,
    val subtitleRes: Int,
    val heroHookRes: Int,
    val motion: ProPromoHeroMotion,
) {
    GENERAL("general", true, R.string.pro_promo_feature_general_title, R.string.pro_promo_feature_general_subtitle, R.string.pro_promo_feature_general_hook, ProPromoHeroMotion.NONE),
    VAULT("vault", false, R.string.pro_promo_feature_vault_title, R.string.pro_promo_feature_vault_subtitle, R.string.pro_promo_feature_vault_hook, ProPromoHeroMotion.SEAL),
    APP_BLOCK("app_block", false, R.string.pro_promo_feature_app_block_title, R.string.pro_promo_feature_app_block_subtitle, R.string.pro_promo_feature_app_block_hook, ProPromoHeroMotion.SEAL),
    USAGE_STATS("usage_stats", true, R.string.pro_promo_feature_usage_stats_title, R.string.pro_promo_feature_usage_stats_subtitle, R.string.pro_promo_feature_usage_stats_hook, ProPromoHeroMotion.METER),
    JUNK("junk", false, R.string.pro_promo_feature_junk_title, R.string.pro_promo_feature_junk_subtitle, R.string.pro_promo_feature_junk_hook, ProPromoHeroMotion.SWEEP),
    LARGE_FILE("large_file", false, R.string.pro_promo_feature_large_file_title, R.string.pro_promo_feature_large_file_subtitle, R.string.pro_promo_feature_large_file_hook, ProPromoHeroMotion.AD_DISSOLVE),
    DUPLICATE_FILE("duplicate_file", false, R.string.pro_promo_feature_duplicate_file_title, R.string.pro_promo_feature_duplicate_file_subtitle, R.string.pro_promo_feature_duplicate_file_hook, ProPromoHeroMotion.AD_DISSOLVE),
    UNUSED_APPS("unused_apps", true, R.string.pro_promo_feature_unused_apps_title, R.string.pro_promo_feature_unused_apps_subtitle, R.string.pro_promo_feature_unused_apps_hook, ProPromoHeroMotion.AD_DISSOLVE),
    STORAGE_SHRINK("storage_shrink", false, R.string.pro_promo_feature_storage_shrink_title, R.string.pro_promo_feature_storage_shrink_subtitle, R.string.pro_promo_feature_storage_shrink_hook, ProPromoHeroMotion.SHRINK),
    DOC_VIEWER("doc_viewer", false, R.string.pro_promo_feature_doc_viewer_title, R.string.pro_promo_feature_doc_viewer_subtitle, R.string.pro_promo_feature_doc_viewer_hook, ProPromoHeroMotion.AD_DISSOLVE),
    PASSWORD_MANAGER("password_manager", true, R.string.pro_promo_feature_password_manager_title, R.string.pro_promo_feature_password_manager_subtitle, R.string.pro_promo_feature_password_manager_hook, ProPromoHeroMotion.SEAL),
    AUTHENTICATOR("authenticator", true, R.string.pro_promo_feature_authenticator_title, R.string.pro_promo_feature_authenticator_subtitle, R.string.pro_promo_feature_authenticator_hook, ProPromoHeroMotion.SEAL),
    NO_LOCK_HOURS("no_lock_hours", false, R.string.pro_promo_feature_no_lock_hours_title, R.string.pro_promo_feature_no_lock_hours_subtitle, R.string.pro_promo_feature_no_lock_hours_hook, ProPromoHeroMotion.DIAL),
    RELOCK_DELAY("relock_delay", false, R.string.pro_promo_feature_relock_delay_title, R.string.pro_promo_feature_relock_delay_subtitle, R.string.pro_promo_feature_relock_delay_hook, ProPromoHeroMotion.DIAL),
    ;

    val purchaseSource: String
        get() = "promo_sheet_$rcKey"
}
