/*
 * Decides whether a nudge may be shown and turns the user's answers into cooldowns. The show
 * checks combine QaBypassControl flags, remote config keys and NudgeHistory counts. shouldShow
 * adds a daily cap, chosen by user segment, to the checks that shouldShowPriority also makes.
 * handleResponse writes per-type and per-group cooldowns that isCooldownPassed later reads.
 * updateUserSegment stores the segment that selects the daily cap. The remaining helpers look up
 * locked apps in Realm, category matches through AppCategoryFilter, installed packages and storage
 * use.
 */
package com.syvinor.applock.nudge

import android.content.Context
import android.content.pm.ApplicationInfo
import app.category.filter.AppCategoryFilter
import app.config.RemoteConfigReader
import app.nudge.QaBypassControl.INSTANCE as QaBypassControl
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.appcommon.realm.UserAppRealm
import io.realm.Realm
import java.util.Calendar

class NudgePolicy(
    private val remoteConfig: RemoteConfigReader,
    private val history: NudgeHistory,
    private val context: Context
) {
    /**
     * The checks run in order and the first failure returns false. QA mode returns true before any
     * other check.
     */
    fun shouldShow(type: NudgeItem): Boolean {
        if (QaBypassControl.isQaModeEnabled()) return true
        // A zero nudge activation timestamp blocks every nudge unless the permission gate is
        // bypassed.
        if (!QaBypassControl.bypassPermissionGate && AppPreference.nudgeActivatedTimestamp == 0L) return false
        if (!remoteConfig.getBoolean("nudge_enabled")) return false
        if (!QaBypassControl.bypassDailyMax) {
            val maxKey = when (history.getUserSegment()) {
                UserSegment.NEW_USER -> "nudge_daily_max_count_new_user"
                UserSegment.ACTIVE -> "nudge_daily_max_count_active"
                UserSegment.PASSIVE -> "nudge_daily_max_count_passive"
                UserSegment.POWER_USER -> "nudge_daily_max_count_power"
            }
            // For example, with a cap of 3 for the stored segment and 3 nudges shown today, this
            // returns false.
            if (history.getTodayCount() >= remoteConfig.getLong(maxKey).toInt()) return false
        }
        if (!QaBypassControl.bypassCooldown) {
            if (!isCooldownPassed(type)) return false
        }
        return isEnabled(type)
    }

    /**
     * Runs the same gates as shouldShow, but with no daily cap, so it can pass after today's cap
     * is reached.
     */
    fun shouldShowPriority(type: NudgeItem): Boolean {
        if (QaBypassControl.isQaModeEnabled()) return true
        if (!QaBypassControl.bypassPermissionGate && AppPreference.nudgeActivatedTimestamp == 0L) return false
        if (!remoteConfig.getBoolean("nudge_enabled")) return false
        if (!QaBypassControl.bypassCooldown && !isCooldownPassed(type)) return false
        return isEnabled(type)
    }

    fun isCategoryShownToday(category: AppCategory): Boolean {
        // With dedup bypassed, every category counts as not yet shown today.
        if (QaBypassControl.bypassCategoryDedup) return false
        // Categories are matched against today's history by their enum name.
        return history.getTodayShownCategories().contains(category.name)
    }

    fun isAllowedHour(): Boolean {
        if (QaBypassControl.bypassHourGate) return true
        val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        val start = remoteConfig.getLong("nudge_allowed_hour_start").toInt()
        val end = remoteConfig.getLong("nudge_allowed_hour_end").toInt()
        // Both ends are inclusive. Start 9 and end 21 allow 9:00 through 21:59. When start is
        // greater than end, for example 22..6, the range is empty and no hour passes.
        return hour in start..end
    }

    /**
     * An app counts as locked only when it has a UserAppRealm row with popupOn true. Any error
     * while opening or querying Realm is reported as not locked.
     */
    fun isAlreadyLocked(packageName: String): Boolean {
        return try {
            val realm = Realm.getDefaultInstance()
            try {
                val app = realm.where(UserAppRealm::class.java)
                    .equalTo("appPackage", packageName)
                    .equalTo("popupOn", true)
                    .findFirst()
                app != null
            } finally {
                // The Realm instance is closed even when the query throws.
                realm.close()
            }
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * Returns the first category, in enum declaration order, that the filter might match. Returns
     * null when none matches.
     */
    fun detectCategory(packageName: String): AppCategory? {
        val filter = AppCategoryFilter.getInstance(context)
        return AppCategory.values().firstOrNull { category ->
            filter.mightBeInCategory(packageName, category)
        }
    }

    /**
     * Keeps installed packages that have application info, are not system apps, are not this app
     * and might match the category. The result is a list of their package names.
     */
    fun getPackagesForCategory(category: AppCategory): List<String> {
        val filter = AppCategoryFilter.getInstance(context)
        val selfPackage = context.packageName
        return context.packageManager.getInstalledPackages(0).filter { packageInfo ->
            val applicationInfo = packageInfo.applicationInfo ?: return@filter false
            val isSystem = (applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) != 0
            isCategoryCandidate(
                packageName = packageInfo.packageName,
                selfPackage = selfPackage,
                isSystemApp = isSystem,
                matchesCategory = filter.mightBeInCategory(packageInfo.packageName, category)
            )
        }.map { it.packageName }
    }

    /**
     * Low storage wins: when used storage is at or above the threshold, for example 92% against
     * 90, the result is JUNK_FILE_CLEANUP. Otherwise the result is the opposite of the last stored
     * subtype, so the two subtypes alternate.
     */
    fun getAppDeletedSubtype(): AppDeletedSubtype {
        val thresholdPercent = remoteConfig.getLong("nudge_low_storage_threshold_percent").toInt()
        if (getStorageUsedPercent() >= thresholdPercent) {
            return AppDeletedSubtype.JUNK_FILE_CLEANUP
        }
        val lastSubtype = history.getLastAppDeletedSubtype()
        return when (lastSubtype) {
            AppDeletedSubtype.JUNK_FILE_CLEANUP -> AppDeletedSubtype.UNUSED_APPS
            AppDeletedSubtype.UNUSED_APPS -> AppDeletedSubtype.JUNK_FILE_CLEANUP
        }
    }

    /**
     * Integer percent of the data partition in use. For example, 64 GB total with 16 GB free gives
     * 75. Any exception, including division by a zero total, returns 0, which stays below any
     * positive storage threshold.
     */
    fun getStorageUsedPercent(): Int {
        return try {
            val stat = android.os.StatFs(android.os.Environment.getDataDirectory().path)
            val total = stat.totalBytes
            val available = stat.availableBytes
            ((total - available) * 100 / total).toInt()
        } catch (e: Exception) {
            0
        }
    }

    // ── private helpers ─────────────────────────────────────────────────────

    private fun isCooldownPassed(type: NudgeItem): Boolean {
        // Each nudge type has its own remote default cooldown in days. The history may have stored
        // a different cooldown for the type, and that stored value wins.
        val defaultDays = when (type) {
            is NudgeItem.AppInstalled -> remoteConfig.getLong("nudge_cooldown_app_installed_days").toInt()
            is NudgeItem.AppDeleted   -> remoteConfig.getLong("nudge_cooldown_app_deleted_days").toInt()
            is NudgeItem.LowStorage   -> remoteConfig.getLong("nudge_cooldown_low_storage_days").toInt()
            is NudgeItem.MonthlyReport         -> remoteConfig.getLong("nudge_cooldown_monthly_report_days").toInt()
            is NudgeItem.CleanCarePush  -> remoteConfig.getLong("nudge_cooldown_cleanup_push_days").toInt()
        }
        // For example, 2 days since the last showing against a 3-day cooldown fails the check.
        if (history.daysSinceLastShown(type) < history.getCooldown(type, defaultDays)) return false

        // The second check applies to the cooldown group shared by related types. It runs only
        // when the same-type cooldown setting is positive.
        var days = remoteConfig.getLong("nudge_same_type_cooldown_days").toInt()
        if (days > 0) {
            val group = type.cooldownGroupKey
            val groupCooldown = history.getCooldownForGroup(group, days)
            if (history.daysSinceLastShownInGroup(group) < groupCooldown) return false
        }
        return true
    }

    /**
     * Each nudge type has its own remote on/off flag, checked as the last gate.
     */
    private fun isEnabled(type: NudgeItem): Boolean = when (type) {
        is NudgeItem.AppInstalled -> remoteConfig.getBoolean("nudge_app_installed_enabled")
        is NudgeItem.AppDeleted   -> remoteConfig.getBoolean("nudge_app_deleted_enabled")
        is NudgeItem.LowStorage   -> remoteConfig.getBoolean("nudge_low_storage_enabled")
        is NudgeItem.MonthlyReport         -> remoteConfig.getBoolean("nudge_monthly_report_enabled")
        is NudgeItem.CleanCarePush  -> remoteConfig.getBoolean("nudge_cleanup_push_enabled")
    }

    /**
     * Sets the cooldown for both the type and its group. A tap resets the skip streak. A skip
     * increments it, and once the streak reaches the threshold, the streak cooldown replaces the
     * skip cooldown and the streak restarts. For example, with a threshold of 3, the third skip in
     * a row sets the streak cooldown.
     */
    fun handleResponse(type: NudgeItem, response: NudgeResponse) {
        val group = type.cooldownGroupKey
        when (response) {
            NudgeResponse.CTA_TAPPED -> {
                val days = remoteConfig.getLong("nudge_cooldown_cta_days").toInt()
                history.setCooldown(type, days)
                history.setCooldownForGroup(group, days)
                history.resetSkipStreak(type)
            }
            NudgeResponse.SKIPPED -> {
                val skipDays = remoteConfig.getLong("nudge_cooldown_skip_days").toInt()
                history.setCooldown(type, skipDays)
                history.setCooldownForGroup(group, skipDays)
                val streak = history.incrementSkipStreak(type)
                val threshold = remoteConfig.getLong("nudge_cooldown_skip_streak_threshold").toInt()
                if (streak >= threshold) {
                    val streakDays = remoteConfig.getLong("nudge_cooldown_skip_streak_days").toInt()
                    history.setCooldown(type, streakDays)
                    history.setCooldownForGroup(group, streakDays)
                    history.resetSkipStreak(type)
                }
            }
        }
    }

    fun updateUserSegment() {
        // The number of apps with popupOn set decides the power and passive segments. A Realm
        // failure counts as 0.
        val powerPopupCount = try {
            val realm = Realm.getDefaultInstance()
            try {
                realm.where(UserAppRealm::class.java).equalTo("popupOn", true).count().toInt()
            } finally {
                realm.close()
            }
        } catch (e: Throwable) {
            0
        }
        val installTimestamp = AppPreference.installTimestampAfter98
        // Whole days since install, rounded down. A zero install timestamp gives 0 days, which
        // always falls in the new-user segment.
        val days = if (installTimestamp == 0L) 0
                   else ((System.currentTimeMillis() - installTimestamp) / 86_400_000L).toInt()
        val segment = try {
            val json = org.json.JSONObject(remoteConfig.getString("nudge_user_segment_thresholds"))
            val newUserDays    = json.optInt("new_user_days", 7)
            val powerLockMin   = json.optInt("power_user_lock_min", 10)
            val passiveLockMax = json.optInt("passive_lock_max", 0)
            // Order matters: the new-user check runs first. For example, at 20 days, 12 locked
            // apps give POWER_USER, 0 give PASSIVE and 5 give ACTIVE. Any key missing from the
            // JSON falls back to 7, 10 or 0.
            when {
                days <= newUserDays              -> UserSegment.NEW_USER
                powerPopupCount >= powerLockMin  -> UserSegment.POWER_USER
                powerPopupCount <= passiveLockMax -> UserSegment.PASSIVE
                else                             -> UserSegment.ACTIVE
            }
        } catch (e: Throwable) {
            // JSON 파싱 실패 시 기본값 사용
            val newUserDays    = 7
            // These are the same values as the optInt fallbacks above, so bad JSON and missing
            // keys classify users the same way.
            val powerLockMin   = 10
            val passiveLockMax = 0
            when {
                days <= newUserDays              -> UserSegment.NEW_USER
                powerPopupCount >= powerLockMin  -> UserSegment.POWER_USER
                powerPopupCount <= passiveLockMax -> UserSegment.PASSIVE
                else                             -> UserSegment.ACTIVE
            }
        }
        // The stored segment picks the daily cap key the next time shouldShow runs.
        history.saveUserSegment(segment)
    }

    companion object {
        internal fun isCategoryCandidate(
            packageName: String,
            selfPackage: String,
            isSystemApp: Boolean,
            matchesCategory: Boolean
        ): Boolean {
            // True only for a non-system app other than this one that might match the category.
            return packageName != selfPackage && !isSystemApp && matchesCategory
        }
    }
}
