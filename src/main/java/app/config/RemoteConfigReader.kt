/*
 * Reads Firebase Remote Config values and turns them into typed settings, falling back to built-in
 * values whenever a key is blank, malformed or throws. Many values are JSON maps keyed by
 * upper-case country code plus a "default" entry; getCountryCode supplies the code, and
 * getCountryLong, getCountryString, getLongFromMap and isCrossSellPopupEnabled try the country
 * entry, then "default", then the caller's default. The lock-screen banner campaign list is parsed
 * from a JSON array, with texts picked by the app locale, and the update-campaign accessors all
 * read the first update-typed entry of that parsed list. The init block sets a 24-hour minimum
 * fetch interval and XML defaults; sync fetches and activates new values on one background thread.
 */
package app.config

import android.telephony.TelephonyManager
import app.jalnobex.LockPassRcConfig
import app.locale2.AppLocales
import com.syvinor.applock.R
import com.syvinor.applock.appbase.application.App
import com.syvinor.applock.appcommon.campaign.LockScreenBannerCampaignType
import com.syvinor.applock.business.main.ui.coach.HomeFabCoachRcConfig
import com.syvinor.applock.business.main.ui.coach.HomeFabCoachRcParser
import org.json.JSONArray
import org.json.JSONObject
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import java.util.Locale
import java.util.concurrent.Executors

/**
 * Remote config reader.
 * Country-based values use the format {"US": val, "VN": val2, "default": val3}.
 */
object RemoteConfigReader {

    /**
     * Shared instance behind every getter here; getters return the last activated values (or the
     * XML defaults set in init), so freshly fetched values appear only after sync's
     * fetchAndActivate activates them.
     */
    val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

    /**
     * Built-in campaigns used when the remote campaign list is blank, invalid or empty.
     */
    fun getDefaultCampaigns(): List<LockScreenBannerCampaignJson> = listOf(
        LockScreenBannerCampaignJson(
            id = "update_default",
            type = "update",
            enabled = true,
            priority = 1000,
            frequency = 3L,
            maxImpressions = 0L,
            cooldownHours = 24L,
            deepAction = "in_app_sheet",
            destination = null,
            sheetEnabled = true,
            sheetId = "update_default",
            titleRes = "SBUA1661",
            subtitleRes = "SBUA1662",
            minAppVersion = 0,
            maxAppVersion = Int.MAX_VALUE,
            targetVersionCode = 0,
        ),
        LockScreenBannerCampaignJson(
            id = "v137_storage_shrink",
            type = "feature",
            enabled = true,
            priority = 500,
            frequency = 5L,
            maxImpressions = 8L,
            cooldownHours = 0L,
            deepAction = "destination",
            destination = "storage_shrink",
            sheetEnabled = true,
            sheetId = "feature_storage_shrink",
            titleRes = "SBUA1695",
            subtitleRes = "SBUA1696",
            minAppVersion = 137,
            maxAppVersion = Int.MAX_VALUE,
            targetVersionCode = 0,
        ),
        LockScreenBannerCampaignJson(
            id = "pro_default",
            type = "pro",
            enabled = true,
            priority = 100,
            frequency = 3L,
            maxImpressions = 0L,
            cooldownHours = 0L,
            deepAction = "membership",
            destination = null,
            sheetEnabled = false,
            sheetId = null,
            titleRes = null,
            subtitleRes = null,
            minAppVersion = 0,
            maxAppVersion = Int.MAX_VALUE,
            targetVersionCode = 0,
        ),
    )

    /** Minimum fetch interval (24h). */
    private const val REMOTE_CONFIG_MIN_FETCH_SECONDS = 24 * 60 * 60L

    /** Fallback when no update campaign sets a cooldown. */
    const val UPDATE_CAMPAIGN_COOLDOWN_HOURS_DEFAULT = 24L

    const val NUDGE_ENABLED = "nudge_enabled"
    const val NUDGE_INSTALL_EVERY_N = "nudge_install_every_n"
    const val NUDGE_COOLDOWN_CLEANUP_PUSH_DAYS = "nudge_cooldown_cleanup_push_days"
    const val NUDGE_COOLDOWN_CTA_DAYS = "nudge_cooldown_cta_days"
    const val NUDGE_COOLDOWN_APP_INSTALLED_DAYS = "nudge_cooldown_app_installed_days"
    const val NUDGE_COOLDOWN_APP_DELETED_DAYS = "nudge_cooldown_app_deleted_days"
    const val NUDGE_COOLDOWN_MONTHLY_REPORT_DAYS = "nudge_cooldown_monthly_report_days"
    const val NUDGE_COOLDOWN_LOW_STORAGE_DAYS = "nudge_cooldown_low_storage_days"
    const val NUDGE_SAME_TYPE_COOLDOWN_DAYS = "nudge_same_type_cooldown_days"
    const val NUDGE_COOLDOWN_SKIP_STREAK_THRESHOLD = "nudge_cooldown_skip_streak_threshold"
    const val NUDGE_COOLDOWN_SKIP_STREAK_DAYS = "nudge_cooldown_skip_streak_days"
    const val NUDGE_COOLDOWN_SKIP_DAYS = "nudge_cooldown_skip_days"
    const val NUDGE_DAILY_MAX_COUNT_POWER = "nudge_daily_max_count_power"
    const val NUDGE_DAILY_MAX_COUNT_ACTIVE = "nudge_daily_max_count_active"
    const val NUDGE_DAILY_MAX_COUNT_PASSIVE = "nudge_daily_max_count_passive"
    const val NUDGE_DAILY_MAX_COUNT_NEW_USER = "nudge_daily_max_count_new_user"
    const val NUDGE_ALLOWED_HOUR_START = "nudge_allowed_hour_start"
    const val NUDGE_ALLOWED_HOUR_END = "nudge_allowed_hour_end"
    const val NUDGE_LOW_STORAGE_ENABLED = "nudge_low_storage_enabled"
    const val NUDGE_LOW_STORAGE_THRESHOLD_PERCENT = "nudge_low_storage_threshold_percent"
    const val NUDGE_APP_INSTALLED_ENABLED = "nudge_app_installed_enabled"
    const val NUDGE_APP_DELETED_ENABLED = "nudge_app_deleted_enabled"
    const val NUDGE_CLEANUP_PUSH_ENABLED = "nudge_cleanup_push_enabled"
    const val NUDGE_MONTHLY_REPORT_ENABLED = "nudge_monthly_report_enabled"

    // Home FAB coach — country-targeted config.
    const val HOME_FAB_COACH_COUNTRY_MAP = "home_fab_coach_country_map"

    /**
     * Stored as cooldownHours when a remote campaign omits "cooldown_hours";
     * getUpdateCampaignCooldownHours treats any negative cooldown as unset and returns its default
     * instead.
     */
    const val COOLDOWN_HOURS_UNSET = -1L
    const val BANNER_COOLDOWN_HOURS_DEFAULT = 48L
    const val NUDGE_SMART_CARE_RETRY_SCHEDULE = "nudge_smart_care_retry_schedule"
    const val NUDGE_SEGMENT_THRESHOLDS = "nudge_user_segment_thresholds"
    /**
     * Values getProPromoCtaLayout may return; inline is its fallback, but any other non-blank
     * remote string is passed through unchecked.
     */
    const val CTA_LAYOUT_INLINE = "inline"
    const val CTA_LAYOUT_BOTTOM_FIXED = "bottom_fixed"

    // ── Cross-sell Lock+Block popup (format: {"US": {"lock": true, "block": false}, "default": {...}})
    const val CROSS_SELL_KEY_LOCK = "lock"
    /**
     * Field names inside each country object of "cross_sell_lock_block_popup_map", passed as
     * fieldKey to isCrossSellPopupEnabled.
     */
    const val CROSS_SELL_KEY_BLOCK = "block"

    // ── Feature-specific Pro promo keys
    const val PRO_KEY_AUTHENTICATOR = "authenticator"
    /**
     * Feature names used as featureKey inside the country objects read by getLongFromMap, for
     * example through getProPromoFreq or getProPromoMinEntry.
     */
    const val PRO_KEY_PASSWORD_MANAGER = "password_manager"
    const val PRO_KEY_VAULT = "vault"
    const val PRO_KEY_JUNK = "junk"
    const val PRO_KEY_LARGE_FILE = "large_file"
    const val PRO_KEY_UNUSED_APPS = "unused_apps"
    const val PRO_KEY_RELOCK_DELAY = "relock_delay"
    const val PRO_KEY_APP_BLOCK = "app_block"
    const val PRO_KEY_DOC_VIEWER = "doc_viewer"
    const val PRO_KEY_NO_LOCK_HOURS = "no_lock_hours"
    const val PRO_KEY_DUPLICATE_FILE = "duplicate_file"
    const val PRO_KEY_BLOOD_PRESSURE = "blood_pressure"
    const val PRO_KEY_USAGE_STATS = "usage_stats"
    const val PRO_KEY_GENERAL = "general"

    // ── Feature-specific peek keys
    const val PEEK_KEY_STORAGE_SHRINK = "storage_shrink"
    /**
     * Feature names passed to getProFeaturePeekLimit as keys inside "pro_feature_peek_limit_map".
     */
    const val PEEK_KEY_PASSWORD_MANAGER = "password_manager"
    const val PEEK_KEY_AUTHENTICATOR = "authenticator"

    // In-app interstitial keys
    const val INTER_KEY_VAULT = "vault"
    /**
     * Feature names passed to getInterFreq as keys inside each country object of "inter_freq_map".
     */
    const val INTER_KEY_AUTHENTICATOR = "authenticator"
    const val INTER_KEY_INTRUDER = "intruder"
    const val INTER_KEY_LARGE_FILE = "large_file"
    const val INTER_KEY_BLOOD_PRESSURE = "blood_pressure"
    const val INTER_KEY_APP_BLOCK = "app_block"
    const val INTER_KEY_FAKE_ICON = "fake_icon"

    const val INTER_KEY_STORAGE_SHRINK = "storage_shrink"
    const val INTER_KEY_PASSWORD_MANAGER = "password_manager"

    const val INTER_KEY_JUNK = "junk"
    const val INTER_KEY_DUPLICATE_FILE = "duplicate_file"
    const val INTER_KEY_UNUSED_APPS = "unused_apps"
    const val INTER_KEY_VAULT_ENTRY = "vault_entry"
    const val INTER_KEY_DOC_VIEWER = "doc_viewer"
    const val INTER_KEY_USAGE_STATS = "usage_stats"

    // Config keys
    const val APP_BLOCK_NOTIFICATION_LISTENER_REQUIRED = "app_block_notification_listener_required"
    /**
     * Country map whose string value getAppBlockUnlockAdMode accepts only when it equals one of
     * the two mode constants below.
     */
    const val APP_BLOCK_UNLOCK_AD_MODE_MAP = "app_block_unlock_ad_mode"
    const val APP_BLOCK_UNLOCK_AD_MAP = "app_block_unlock_ad_map"
    const val APP_BLOCK_UNLOCK_SCREEN_MAP = "app_block_unlock_screen_map"
    const val IS_OPEN_FINGERPRINT_SETUP_POPUP = "is_open_fingerprint_setup_popup"
    /**
     * The only two modes getAppBlockUnlockAdMode returns; they map to the "n" and "g" prefixes of
     * the unlock ad token.
     */
    const val APP_BLOCK_AD_MODE_NTH_TAP = "nth_tap"
    const val APP_BLOCK_AD_MODE_GAP_FIRST = "gap_first"

    const val CATEGORY_FILTER_DATA = "category_filter_data"
    const val FEEDBACK_ASK_ENABLED = "feedback_ask_enabled"

    /**
     * Runs once, on first access to the object, so settings and XML defaults are requested before
     * any getter reads; both calls return tasks that are not awaited here.
     */
    init {
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(REMOTE_CONFIG_MIN_FETCH_SECONDS)
            .build()
        remoteConfig.setConfigSettingsAsync(configSettings)
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
    }

    /**
     * Country code from the network, falling back to the default locale's country.
     */
    fun getCountryCode(): String {
        // Uses the network country ISO upper-cased, e.g. "vn" becomes "VN"; a null or blank
        // network value, or any exception while getting the service, falls back to the default
        // locale's country.
        return try {
            val tm = App.getInstance().getSystemService(android.content.Context.TELEPHONY_SERVICE) as? TelephonyManager
            tm?.networkCountryIso?.uppercase()?.takeIf { it.isNotBlank() }
                ?: Locale.getDefault().country.uppercase()
        } catch (_: Exception) {
            Locale.getDefault().country.uppercase()
        }
    }

    /**
     * Plain pass-throughs with no fallback or exception handling, unlike the typed getters below.
     */
    fun getString(key: String): String = remoteConfig.getString(key)
    fun getLong(key: String): Long = remoteConfig.getLong(key)
    fun getBoolean(key: String): Boolean = remoteConfig.getBoolean(key)

    /**
     * Takes the first update-typed campaign in list order; example: cooldown_hours 12 gives 12,
     * while an omitted field is stored as COOLDOWN_HOURS_UNSET (-1) and gives the default 24; with
     * no update campaign the default is returned too.
     */
    fun getUpdateCampaignCooldownHours(default: Long = UPDATE_CAMPAIGN_COOLDOWN_HOURS_DEFAULT): Long {
        val campaign = getLockScreenBottomBannerCampaigns().firstOrNull { LockScreenBannerCampaignType.UPDATE.matches(it.type) }
        return if (campaign != null && campaign.cooldownHours >= 0L) {
            campaign.cooldownHours.coerceAtLeast(0L)
        } else {
            default
        }
    }

    /**
     * Negative codes are clamped to 0, and 0 is also returned when no update-typed campaign
     * exists.
     */
    fun getUpdateTargetVersionCode(): Int =
        getLockScreenBottomBannerCampaigns().firstOrNull { LockScreenBannerCampaignType.UPDATE.matches(it.type) }
            ?.targetVersionCode?.coerceAtLeast(0) ?: 0

    /**
     * Returns the remote or XML value; the caller's default is used only when the lookup throws.
     */
    fun isAppBlockNotificationListenerRequired(default: Boolean = true): Boolean {
        return try {
            remoteConfig.getBoolean(APP_BLOCK_NOTIFICATION_LISTENER_REQUIRED)
        } catch (_: Exception) { default }
    }

    /**
     * The match is exact and case-sensitive, so a country value like "GAP_FIRST" or an unknown
     * mode falls back to the caller's mode.
     */
    fun getAppBlockUnlockAdMode(fallback: String = APP_BLOCK_AD_MODE_NTH_TAP): String {
        val mode = getCountryString(APP_BLOCK_UNLOCK_AD_MODE_MAP, fallback)
        return if (mode == APP_BLOCK_AD_MODE_GAP_FIRST || mode == APP_BLOCK_AD_MODE_NTH_TAP) {
            mode
        } else {
            fallback
        }
    }

    /**
     * Resolves effective interstitial config for the app-block unlock flow.
     * Format: "{mode}{freq}" for example "n3" or "g3".
     */
    fun getAppBlockUnlockAdToken(fallback: String = "n3"): String {
        // A non-blank country-specific token such as "g2" is returned exactly as configured,
        // without checking its format.
        val encoded = getCountryString(APP_BLOCK_UNLOCK_AD_MAP, "")
        if (encoded.isNotBlank()) return encoded

        val mode = getAppBlockUnlockAdMode()
        // Without a token one is built from the mode and the "app_block" interstitial frequency
        // clamped to 1..100; e.g. mode gap_first with frequency 0 gives "g1", nth_tap with 250
        // gives "n100".
        val freq = getInterFreq("app_block", 3L).coerceIn(1L, 100L)
        val prefix = if (mode == APP_BLOCK_AD_MODE_GAP_FIRST) "g" else "n"
        return "$prefix$freq"
    }

    /**
     * Screen policy token for the app-block unlock flow.
     */
    fun getAppBlockUnlockScreenPolicyToken(fallback: String = "every"): String {
        // A blank or missing country policy resolves to the fallback, "every" by default.
        val policy = getCountryString(APP_BLOCK_UNLOCK_SCREEN_MAP, "")
        return when (policy) {
            else -> policy.ifBlank { fallback }
        }
    }
    /**
     * Country-resolved timeout clamped to 2..8 seconds; e.g. a configured 10000 becomes 8000 and a
     * missing map gives 5000.
     */
    fun getAdTimeoutMs(default: Long = 5000L): Long {
        val value = getCountryLong(default, "ad_timeout_map")
        return value.coerceIn(2_000L, 8_000L)
    }

    /**
     * Same country lookup as getAdTimeoutMs but with a wider 15-second ceiling, so 12000 is kept
     * as is.
     */
    fun getAppBlockUnlockAdTimeoutMs(default: Long = 5000L): Long {
        val value = getCountryLong(default, "app_block_unlock_ad_timeout_map")
        return value.coerceIn(2_000L, 15_000L)
    }

    fun getFaceUnlockManufacturers(): List<String> {
        return getLowerCaseList("face_unlock_manufacturers")
    }

    fun getBiometricMergedManufacturers(): List<String> {
        return getLowerCaseList("biometric_merged_manufacturers")
    }

    /**
     * Splits a comma list, trims, lower-cases and drops empty items; e.g. " Samsung, ,XIAOMI"
     * gives ["samsung", "xiaomi"]; any exception gives an empty list.
     */
    private fun getLowerCaseList(key: String): List<String> = try {
        remoteConfig.getString(key)
            .split(",")
            .map { it.trim().lowercase() }
            .filter { it.isNotEmpty() }
    } catch (e: Exception) {
        emptyList()
    }

    /**
     * False only when the lookup throws; otherwise the remote or XML value is returned.
     */
    fun isAdditionalSecurityDialogEnabled(): Boolean = try {
        remoteConfig.getBoolean("additional_security_dialog_enabled")
    } catch (e: Exception) {
        false
    }

    /** Default: false. */
    fun isOnboardingV2Enabled(): Boolean = try {
        remoteConfig.getBoolean("onboarding_v2_enabled")
    } catch (e: Exception) {
        false
    }

    /** Whether to show confirmation dialogs when the user taps Back during setup. Default: true. */
    fun isSetupExitConfirmEnabled(): Boolean = try {
        remoteConfig.getBoolean("setup_exit_confirm_enabled")
    } catch (e: Exception) {
        true
    }

    /**
     * Reads from `lockscreen_bottom_banner_campaigns` JSON: if a campaign has
     * type "update", its `enabled` field is returned, otherwise [default].
     */
    fun isUpdateCampaignEnabled(default: Boolean = true): Boolean {
        // Returns the enabled flag of the first update-typed campaign; the elvis "return default"
        // exits early when none exists. With the built-in list, update_default makes this true.
        return try {
            getLockScreenBottomBannerCampaigns()
                .firstOrNull { LockScreenBannerCampaignType.UPDATE.matches(it.type) }
                ?.enabled ?: return default
        } catch (_: Exception) {
            default
        }
    }

    // ── Country-based helpers ──────────────────────────────────────────

    /**
     * Parse country-specific Long value from JSON map.
     *
     * @param default Fallback value
     * @param key Firebase key (e.g. "ad_timeout_map")
     * @return Long value resolved for current country, or default
     */
    fun getCountryLong(default: Long, key: String): Long = try {
        // Flat map, e.g. {"US":3000,"default":5000}: country VN gives 5000, US gives 3000. A
        // non-numeric entry makes optLong return the caller's default; invalid JSON is caught and
        // also gives the default.
        val raw = remoteConfig.getString(key)
        if (raw.isBlank()) default else {
            val obj = org.json.JSONObject(raw)
            val cc = getCountryCode()
            when {
                obj.has(cc) -> obj.optLong(cc, default)
                obj.has("default") -> obj.optLong("default", default)
                else -> default
            }
        }
    } catch (_: Exception) { default }

    /**
     * Get country-specific Long value with key-value cascade.
     * First tries country-specific value, then "default".
     */
    private fun getCountryValue(obj: org.json.JSONObject, key: String, default: Long): Long {
        // Nested map, e.g. {"US":{"vault":2},"default":{"vault":3,"junk":1}}: US with "junk"
        // misses in the US object and resolves to 1 from "default". If an entry is not an object
        // or the value not a number, getJSONObject or getLong throws and the caller's catch
        // returns its default.
        val cc = getCountryCode()
        if (obj.has(cc)) {
            val countryObj = obj.getJSONObject(cc)
            if (countryObj.has(key)) return countryObj.getLong(key)
        }
        if (obj.has("default")) {
            val defaultObj = obj.getJSONObject("default")
            if (defaultObj.has(key)) return defaultObj.getLong(key)
        }
        return default
    }

    /**
     * Parse country-specific Long value from JSON map.
     *
     * @param mapKey Firebase key (e.g. "pro_promo_freq_map")
     * @param featureKey Feature name inside JSON (e.g. "default", "vault")
     * @param default Fallback value
     * @return Long value resolved for current country, or default
     */
    fun getLongFromMap(default: Long, mapKey: String, featureKey: String): Long = try {
        // Blank raw value or any parse error yields the default; otherwise the
        // country-then-"default" cascade of getCountryValue applies per feature key.
        val raw = remoteConfig.getString(mapKey)
        if (raw.isBlank()) default
        else getCountryValue(org.json.JSONObject(raw), featureKey, default)
    } catch (_: Exception) { default }

    /**
     * Interstitial frequency per feature.
     * Key: "inter_freq_map", country-keyed.
     */
    fun getInterFreq(featureKey: String, default: Long = 3L): Long =
        getLongFromMap(default, "inter_freq_map", featureKey)

    /**
     * Parsing and fallback are left to HomeFabCoachRcParser; this method only supplies the raw map
     * string and the current country code.
     */
    fun getHomeFabCoachConfig(): HomeFabCoachRcConfig =
        HomeFabCoachRcParser.parse(getString(HOME_FAB_COACH_COUNTRY_MAP), getCountryCode())

    /**
     * Field presence is checked per object, so {"US":{"lock":true},"default":{"block":true}} with
     * country US gives true for "lock" from US and true for "block" from "default"; a non-boolean
     * value throws and yields the default.
     */
    fun isCrossSellPopupEnabled(fieldKey: String, default: Boolean = false): Boolean = try {
        val raw = remoteConfig.getString("cross_sell_lock_block_popup_map")
        if (raw.isBlank()) default else {
            val obj = org.json.JSONObject(raw)
            val cc = getCountryCode()
            when {
                obj.optJSONObject(cc)?.has(fieldKey) == true ->
                    obj.getJSONObject(cc).getBoolean(fieldKey)
                obj.optJSONObject("default")?.has(fieldKey) == true ->
                    obj.getJSONObject("default").getBoolean(fieldKey)
                else -> default
            }
        }
    } catch (_: Exception) { default }

    /**
     * Same cascade as getCountryLong for strings, e.g. {"VN":"gap_first","default":"nth_tap"}
     * gives "gap_first" in VN and "nth_tap" elsewhere; a present country entry wins over "default"
     * whatever its value.
     */
    fun getCountryString(key: String, default: String): String = try {
        val raw = remoteConfig.getString(key)
        if (raw.isBlank()) default else {
            val obj = org.json.JSONObject(raw)
            val cc = getCountryCode()
            when {
                obj.has(cc) -> {
                    val value = obj.optString(cc, default)
                    value
                }
                obj.has("default") -> {
                    val value = obj.optString("default", default)
                    value
                }
                else -> default
            }
        }
    } catch (_: Exception) { default }

// ── Geo verify ──────────────────────────
    /** Default true. */
    fun isGeoVerifyEnabled(): Boolean = try {
        // Defaults to enabled when the lookup throws.
        remoteConfig.getBoolean("geo_verify_enabled")
    } catch (_: Exception) {
        true
    }

    /** Comma-separated country codes (e.g. `"us,gb,ca"`), trimmed and lower-cased. */
    fun getGeoVerifyNamedCc(): Set<String> = try {
        // Example: "US, gb,,Ca" gives {"us","gb","ca"}; these codes are lower-case, whereas
        // getCountryCode returns upper-case.
        val raw = remoteConfig.getString("geo_verify_named_cc")
        val parts = raw.split(',')
        parts.map { it.trim().lowercase(Locale.ROOT) }
            .filter { it.isNotEmpty() }
            .toSet()
    } catch (_: Exception) {
        emptySet()
    }

    /** Geo verification window in hours, 1..168. Default 24. */
    fun getGeoVerifyWindowHours(): Long = try {
        // Clamped to 1..168 hours, so a stored 0 becomes 1 and 500 becomes 168; only an exception
        // gives 24.
        val h = remoteConfig.getLong("geo_verify_window_h")
        h.coerceIn(1L, 168L)
    } catch (_: Exception) {
        24L
    }

    /** Minimum lock count for geo verification, 1..50. Default 3. */
    fun getGeoVerifyMinLocks(): Int = try {
        // Clamped to 1..50 before narrowing to Int, so 200 gives 50; the Int conversion cannot
        // overflow after clamping.
        val n = remoteConfig.getLong("geo_verify_min_locks")
        n.coerceIn(1L, 50L).toInt()
    } catch (_: Exception) {
        3
    }

    /** Lock pass config resolved for the current country. */
    fun getLockPassConfig(): LockPassRcConfig =
        try {
            // LockPassRcConfig.parse receives the raw map and current country; any exception from
            // reading or parsing yields LockPassRcConfig.DEFAULT.
            val raw = remoteConfig.getString("lock_reward_pass_country_map")
            LockPassRcConfig.parse(raw, getCountryCode())
        } catch (_: Exception) {
            LockPassRcConfig.DEFAULT
        }

    /**
     * Per-feature peek limit.
     * Key: "pro_feature_peek_limit_map", country-keyed. Default 2.
     */
    fun getProFeaturePeekLimit(featureKey: String, default: Long = 2L): Long =
        getLongFromMap(default, "pro_feature_peek_limit_map", featureKey)

    // ── Pro Promo ─────────────────────────────────────────────────────

    /**
     * Pro promo frequency per feature.
     * Key: "pro_promo_freq_map", country-keyed.
     */
    fun getProPromoFreq(featureKey: String, default: Long = 1L): Long =
        getLongFromMap(default, "pro_promo_freq_map", featureKey)

    /**
     * Minimum feature entry count.
     * Key: "pro_promo_min_entry_map", country-keyed.
     */
    fun getProPromoMinEntry(featureKey: String, default: Long = 3L): Long =
        getLongFromMap(default, "pro_promo_min_entry_map", featureKey)

    /** Minimum lock unlocks before showing the promo. Non-positive values fall back to [default]. */
    fun getProPromoLockUnlockThreshold(default: Long = 999999L): Long = try {
        // Zero or negative remote values are replaced by the default, so only a positive count
        // takes effect.
        val v = remoteConfig.getLong("pro_promo_lock_unlock_threshold")
        if (v > 0L) v else default
    } catch (_: Exception) { default }

    /** Install days before showing promo. */
    fun getProPromoInstallDaysThreshold(default: Long = 999999L): Long = try {
        // Unlike the unlock threshold, zero is accepted here; only negative values fall back to
        // the default.
        val v = remoteConfig.getLong("pro_promo_install_days_threshold")
        if (v >= 0L) v else default
    } catch (_: Exception) { default }

    /** Whether the lock-screen bottom banner or the bottom promo is enabled. */
    fun getLockScreenBottomBannerEnabled(default: Boolean = false): Boolean = try {
        // True when either the banner or the promo key is true; the default applies only if a
        // lookup throws.
        remoteConfig.getBoolean("lockscreen_bottom_banner_enabled") ||
            remoteConfig.getBoolean("lockscreen_bottom_promo_enabled")
    } catch (_: Exception) { default }

    /** Whether the lock-screen bottom promo is enabled. Default off. */
    fun getLockScreenBottomPromoEnabled(default: Boolean = false): Boolean = try {
        // Reads only the promo key, so it can be false while getLockScreenBottomBannerEnabled is
        // true.
        remoteConfig.getBoolean("lockscreen_bottom_promo_enabled")
    } catch (_: Exception) { default }

    /**
     * Campaigns parsed from "lockscreen_bottom_banner_campaigns".
     * Blank, invalid or empty → [getDefaultCampaigns].
     */
    fun getLockScreenBottomBannerCampaigns(): List<LockScreenBannerCampaignJson> = try {
        // A non-blank remote array replaces the built-in campaigns entirely; they are not merged.
        val raw = remoteConfig.getString("lockscreen_bottom_banner_campaigns")
        if (raw.isBlank()) {
            getDefaultCampaigns()
        } else {
            // Invalid JSON throws here and the outer catch returns the built-in campaigns.
            val arr = JSONArray(raw)
            val out = ArrayList<LockScreenBannerCampaignJson>(arr.length())
            for (i in 0 until arr.length()) {
                // Non-object entries are skipped silently rather than failing the whole list.
                val o = arr.optJSONObject(i) ?: continue
                val id = o.optString("id")
                // Entries without a non-blank id are dropped, since the id is the only required
                // field.
                if (id.isBlank()) continue
                // Only the title's locale match feeds localeExact; subtitle and CTA keep just
                // their lists.
                val (titleList, hadLocalizedTitle) = getLocalizedList("title", o)
                val subtitleList = getLocalizedList("subtitle", o).first
                val ctaList = getLocalizedList("cta", o).first
                // Missing fields get parse defaults: type "pro", enabled true, frequency at least
                // 1, cooldown COOLDOWN_HOURS_UNSET, start and end 0, and an unbounded max version.
                out.add(
                    LockScreenBannerCampaignJson(
                        id = id,
                        type = o.optString("type", "pro"),
                        enabled = o.optBoolean("enabled", true),
                        priority = o.optInt("priority", 0),
                        frequency = o.optLong("frequency", 1L).coerceAtLeast(1L),
                        maxImpressions = o.optLong("max_impressions", 0L),
                        cooldownHours = o.optLong("cooldown_hours", COOLDOWN_HOURS_UNSET),
                        deepAction = o.optString("deep_action", ""),
                        destination = o.optString("destination").takeIf { it.isNotBlank() },
                        sheetEnabled = o.optBoolean("sheet_enabled", false),
                        sheetId = o.optString("sheet_id").takeIf { it.isNotBlank() },
                        titleRes = o.optString("title_res").takeIf { it.isNotBlank() },
                        subtitleRes = o.optString("subtitle_res").takeIf { it.isNotBlank() },
                        ctaRes = o.optString("cta_res").takeIf { it.isNotBlank() },
                        iconRes = o.optString("icon_res").takeIf { it.isNotBlank() },
                        backgroundRes = o.optString("background_res").takeIf { it.isNotBlank() },
                        backgrounds = parseBackgrounds(o.optJSONArray("backgrounds")),
                        minAppVersion = o.optInt("min_app_version", 0),
                        maxAppVersion = o.optInt("max_app_version", Int.MAX_VALUE),
                        targetVersionCode = o.optInt("target_version_code", 0),
                        titleText = titleList.firstOrNull(),
                        subtitleText = subtitleList.firstOrNull(),
                        ctaText = ctaList.firstOrNull(),
                        titleTexts = titleList.takeIf { it.isNotEmpty() },
                        subtitleTexts = subtitleList.takeIf { it.isNotEmpty() },
                        ctaTexts = ctaList.takeIf { it.isNotEmpty() },
                        hideSubtitle = o.optBoolean("hide_subtitle", false),
                        localeExact = hadLocalizedTitle,
                        requireLocalized = o.optBoolean("require_localized", false),
                        startAt = o.optLong("start_at", 0L),
                        endAt = o.optLong("end_at", 0L),
                    ),
                )
            }
            // If every entry was skipped, the built-in campaigns are used so the list is never
            // empty.
            if (out.isEmpty()) getDefaultCampaigns() else out
        }
    } catch (_: Exception) { getDefaultCampaigns() }

    /**
     * Localized string list from RC JSON. Returns Pair(list, matchedCurrentLocale).
     * Fields can be a single JSON string or an array; entries are keyed by locale tag
     * ("en", "en-US", "default"). Walks in-app locales in order:
     *   1. active locale (e.g. "en-US")
     *   2. active language  (e.g. "en")
     *   3. "default" from RC
     * If only "default" exists, still uses it, but matchedCurrentLocale=false.
     */
    private fun getLocalizedList(field: String, parent: JSONObject): Pair<List<String>, Boolean> {
        // The field must be a JSON object keyed by locale tag; a plain string or array at this
        // level gives (empty, false). The locale comes from the AppLocales-wrapped context's first
        // locale, or the default locale if that throws. Example: with en-GB,
        // {"en":["A","B"],"default":["C"]} misses "en-GB", hits "en" and returns (["A","B"],
        // true); with fr-FR it returns (["C"], false).
        val raw = parent.optJSONObject(field) ?: return Pair(emptyList(), false)
        val locale = try {
            AppLocales.wrap(App.getInstance()).resources.configuration.locales[0]
        } catch (_: Exception) {
            Locale.getDefault()
        }
        val lang = locale.language.lowercase(Locale.US)
        val country = locale.country.uppercase(Locale.US)
        if (country.isNotBlank()) {
            val fullMatch = getStringList("$lang-$country", raw)
            if (fullMatch != null) return Pair(fullMatch, true)
        }
        val langMatch = getStringList(lang, raw)
        if (langMatch != null) return Pair(langMatch, true)
        val fallback = getStringList("default", raw) ?: emptyList()
        return Pair(fallback, false)
    }

    /**
     * Returns null, not an empty list, when nothing usable is found so getLocalizedList moves on
     * to the next locale key; an array keeps non-blank items, e.g. ["", "Go"] gives ["Go"], and a
     * string gives a one-item list.
     */
    private fun getStringList(key: String, obj: JSONObject): List<String>? {
        return if (obj.optJSONArray(key) != null) {
            val arr = obj.optJSONArray(key)
            val list = ArrayList<String>(arr.length())
            for (i in 0 until arr.length()) {
                arr.optString(i).takeIf { s -> s.isNotBlank() }?.let { list.add(it) }
            }
            if (list.isEmpty()) null else list
        } else {
            obj.optString(key).takeIf { s -> s.isNotBlank() }?.let { listOf(it) }
        }
    }

    /**
     * Entries need a non-blank "res"; weight "w" defaults to 1 and negatives become 0. Returns
     * null when nothing valid remains, so the campaign's backgrounds is null rather than empty.
     */
    private fun parseBackgrounds(arr: org.json.JSONArray?): ArrayList<BannerBackground>? {
        if (arr == null) return null
        val list = ArrayList<BannerBackground>(arr.length())
        for (i in 0 until arr.length()) {
            val o = arr.optJSONObject(i) ?: continue
            val res = o.optString("res").takeIf { it.isNotBlank() } ?: continue
            val w = o.optInt("w", 1).coerceAtLeast(0)
            list.add(BannerBackground(res, w))
        }
        return if (list.isEmpty()) null else list
    }

    /**
     * Lock-screen bottom promo CTA layout, e.g. [CTA_LAYOUT_INLINE] (default) or [CTA_LAYOUT_BOTTOM_FIXED].
     */
    fun getProPromoCtaLayout(fallback: String = CTA_LAYOUT_INLINE): String = try {
        // Any non-blank remote value is returned as-is; blank or an exception gives the fallback.
        remoteConfig.getString("pro_promo_cta_layout").ifBlank { fallback }
    } catch (_: Exception) { fallback }

    /** Max Pro Promo impressions per day. Key: "pro_promo_daily_cap". Default 2. */
    fun getProPromoDailyCap(default: Long = 2L): Long = try {
        // Zero is kept, while a negative cap falls back to the default of 2.
        val v = remoteConfig.getLong("pro_promo_daily_cap")
        if (v >= 0L) v else default
    } catch (_: Exception) { default }

    /** Experiment tag. Key: "pro_promo_experiment_tag". */
    fun getProPromoExperimentTag(fallback: String = "control"): String = try {
        // A blank tag resolves to "control" by default.
        remoteConfig.getString("pro_promo_experiment_tag").ifBlank { fallback }
    } catch (_: Exception) { fallback }

    /** Min hours between Pro Promo impressions when foreground. Default 24. */
    fun getProPromoForegroundMinIntervalHours(default: Long = 24L): Long = try {
        // Zero is kept; negative values and exceptions give the default of 24 hours.
        val v = remoteConfig.getLong("pro_promo_foreground_min_interval_hours")
        if (v >= 0L) v else default
    } catch (_: Exception) { default }

    /**
     * Created with the object and reused, so fetch completion callbacks run on this one thread
     * rather than the main thread.
     */
    private val syncExecutor = Executors.newSingleThreadExecutor()

    /**
     * fetchAndActivate respects the 24-hour minimum interval set in init, so calls within that
     * window reuse cached values; the empty listener means new values are only seen by later
     * getter calls.
     */
    fun sync() {
        remoteConfig.fetchAndActivate().addOnCompleteListener(syncExecutor) { }
    }
}
