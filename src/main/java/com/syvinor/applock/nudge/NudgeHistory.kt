/*
 * Keeps nudge display state in one private SharedPreferences file. It holds last-shown times per
 * type, per raw key and per cooldown group, along with shown counts, cooldown overrides and skip
 * streaks. It also holds a daily display count and a daily category set, both reset when the
 * calendar day changes, plus a rotation index, the last deleted-app subtype and one pending nudge
 * serialized as text. Every instance opens the same named file, so separate instances see the same
 * values. Writes use apply, so reads see them at once while the disk write happens later.
 */
package com.syvinor.applock.nudge

import android.content.Context
import android.content.SharedPreferences

class NudgeHistory(context: Context) {

    private val prefs: SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    // ── Per-type cooldown & shown count (keyed by NudgeItem.key) ─────────────

    fun daysSinceLastShown(type: NudgeItem): Int {
        // Elapsed days are truncated, so a last show 36 hours ago gives 1. A missing timestamp
        // gives Int.MAX_VALUE, so any cooldown comparison passes.
        val ms = prefs.getLong("last_${type.key}", 0L)
        return if (ms == 0L) Int.MAX_VALUE
        else ((System.currentTimeMillis() - ms) / 86_400_000L).toInt()
    }

    fun saveShown(type: NudgeItem) {
        val now = System.currentTimeMillis()
        // getTodayCount may first reset the stored count when the day has changed, so the first
        // show of a new day stores 1.
        prefs.edit()
            .putLong("last_${type.key}", now)
            .putLong("last_group_${type.cooldownGroupKey}", now)
            .putInt("today_count", getTodayCount() + 1)
            .putLong("today_date", todayKey())
            .apply()
    }

    // ── Cooldown keyed by a raw key ──────────────────────────────────────────

    fun daysSinceLastShown(key: String): Int {
        // This shares the last_ prefix with the type-based overload, so a raw key equal to a
        // type's key reads and writes the same timestamp.
        val ms = prefs.getLong("last_$key", 0L)
        return if (ms == 0L) Int.MAX_VALUE
        else ((System.currentTimeMillis() - ms) / 86_400_000L).toInt()
    }

    /**
     * Unlike the type overload, this writes only the timestamp and leaves the group time and daily
     * count unchanged.
     */
    fun saveShown(key: String) {
        prefs.edit().putLong("last_$key", System.currentTimeMillis()).apply()
    }

    fun getShownCount(type: NudgeItem): Int =
        prefs.getInt("count_${type.key}", 0)

    fun incrementShownCount(type: NudgeItem) {
        prefs.edit().putInt("count_${type.key}", getShownCount(type) + 1).apply()
    }

    /** Per-type cooldown override in days. */
    fun setCooldown(type: NudgeItem, days: Int) =
        prefs.edit().putInt("cooldown_${type.key}", days).apply()

    /**
     * Returns the override stored by setCooldown, or defaultDays when none has been set.
     */
    fun getCooldown(type: NudgeItem, defaultDays: Int): Int =
        prefs.getInt("cooldown_${type.key}", defaultDays)

    // ── Group-based cooldown ─────────────────────────────────────────────────

    fun daysSinceLastShownInGroup(groupKey: String): Int {
        val ms = prefs.getLong("last_group_$groupKey", 0L)
        return if (ms == 0L) Int.MAX_VALUE
        else ((System.currentTimeMillis() - ms) / 86_400_000L).toInt()
    }

    fun getCooldownForGroup(groupKey: String, defaultDays: Int): Int =
        prefs.getInt("cooldown_group_$groupKey", defaultDays)

    fun setCooldownForGroup(groupKey: String, days: Int) =
        prefs.edit().putInt("cooldown_group_$groupKey", days).apply()

    // ── User segment ─────────────────────────────────────────────────────────

    fun getUserSegment(): UserSegment {
        val name = prefs.getString("user_segment", UserSegment.NEW_USER.name)
        // A missing value falls back to NEW_USER; a stored name matching no UserSegment constant
        // makes valueOf throw.
        return UserSegment.valueOf(name ?: UserSegment.NEW_USER.name)
    }

    fun saveUserSegment(segment: UserSegment) =
        prefs.edit().putString("user_segment", segment.name).apply()

    // ── Skip streak (per type) ───────────────────────────────────────────────

    fun incrementSkipStreak(type: NudgeItem): Int {
        // Returns the new streak, so the first skip after a reset returns 1.
        val streak = prefs.getInt("skip_streak_${type.key}", 0) + 1
        prefs.edit().putInt("skip_streak_${type.key}", streak).apply()
        return streak
    }

    fun resetSkipStreak(type: NudgeItem) =
        prefs.edit().putInt("skip_streak_${type.key}", 0).apply()

    // ── Clean & care rotation index ──────────────────────────────────────────

    fun getCleanCareRotationIdx(): Int =
        prefs.getInt("cleancare_rotation_idx", 0)

    fun setCleanCareRotationIdx(idx: Int) =
        prefs.edit().putInt("cleancare_rotation_idx", idx).apply()

    // ── App Deleted subtype tracking ─────────────────────────────────────────

    fun getLastAppDeletedSubtype(): AppDeletedSubtype {
        val name = prefs.getString("last_deleted_subtype", AppDeletedSubtype.UNUSED_APPS.name)
        return AppDeletedSubtype.valueOf(name ?: AppDeletedSubtype.UNUSED_APPS.name)
    }

    fun saveAppDeletedSubtype(subtype: AppDeletedSubtype) =
        prefs.edit().putString("last_deleted_subtype", subtype.name).apply()

    // ── Daily shown count ────────────────────────────────────────────────────

    fun getTodayCount(): Int {
        val storedDate = prefs.getLong("today_date", 0L)
        // Reading has a side effect: on a new day it zeroes the count and stores today's key.
        if (storedDate != todayKey()) {
            prefs.edit().putInt("today_count", 0).putLong("today_date", todayKey()).apply()
            return 0
        }
        return prefs.getInt("today_count", 0)
    }

    private fun todayKey(): Long {
        // Builds year*10000 + month*100 + day from the default-zone calendar. Calendar.MONTH is
        // zero-based, but the key still changes exactly when the local date does.
        val cal = java.util.Calendar.getInstance()
        return (cal[java.util.Calendar.YEAR] * 10000 +
                cal[java.util.Calendar.MONTH] * 100 +
                cal[java.util.Calendar.DAY_OF_MONTH]).toLong()
    }

    // ── Categories shown today ────────────────────────────────────────────────

    fun getTodayShownCategories(): Set<String> {
        // Uses its own cat_date marker, separate from today_date, so the category set resets on
        // its first read on a new day.
        if (prefs.getLong("cat_date", 0L) != todayKey()) {
            prefs.edit().remove("today_categories").putLong("cat_date", todayKey()).apply()
            return emptySet()
        }
        return prefs.getStringSet("today_categories", emptySet()) ?: emptySet()
    }

    fun saveShownCategory(category: AppCategory) {
        // Copies into a new set before writing rather than modifying the set returned by the
        // preferences.
        val current = getTodayShownCategories().toMutableSet()
        current.add(category.name)
        prefs.edit().putStringSet("today_categories", current).apply()
    }

    // ── Pending nudge (deferred delivery) ───────────────────────────────────

    fun savePendingNudge(type: NudgeItem, style: DisplayStyle) {
        // Fields are joined with "|", so AppInstalled gives app_installed|package|name|CATEGORY.
        // Types without a case here are stored as their key alone.
        val serialized = when (type) {
            is NudgeItem.AppInstalled  -> "app_installed|${type.packageName}|${type.appName}|${type.category.name}"
            is NudgeItem.AppDeleted    -> "app_deleted|${type.subtype.name}"
            is NudgeItem.LowStorage    -> "low_storage|${type.junkSizeMB}"
            else                       -> type.key
        }
        prefs.edit()
            .putString(PREF_PENDING_TYPE, serialized)
            .putString(PREF_PENDING_STYLE, style.name)
            .putLong(PREF_PENDING_EXPIRES_AT, System.currentTimeMillis() + PENDING_EXPIRY_MS)
            .apply()
    }

    fun getPendingNudge(): Pair<NudgeItem, DisplayStyle>? {
        val rawType  = prefs.getString(PREF_PENDING_TYPE,  null) ?: return null
        val rawStyle = prefs.getString(PREF_PENDING_STYLE, null) ?: return null
        val expiresAt = prefs.getLong(PREF_PENDING_EXPIRES_AT, 0L)
        // An entry expires 24 hours after saving; an expired entry is removed and null is
        // returned.
        if (System.currentTimeMillis() > expiresAt) {
            clearPendingNudge()
            return null
        }
        val parts = rawType.split("|")
        // Only the four prefixes below are recognised, so a bare key other than monthly_report
        // parses to null.
        val item: NudgeItem? = when (parts.getOrNull(0)) {
            "app_installed"  -> {
                // Fewer than four fields, or a category name with no matching AppCategory,
                // discards the entry.
                if (parts.size < 4) null
                else runCatching { AppCategory.valueOf(parts[3]) }.getOrNull()
                    ?.let { NudgeItem.AppInstalled(parts[1], parts[2], it) }
            }
            "app_deleted"    -> {
                // An unknown subtype name falls back to JUNK_FILE_CLEANUP instead of discarding
                // the entry.
                if (parts.size < 2) null
                else NudgeItem.AppDeleted(runCatching { AppDeletedSubtype.valueOf(parts[1]) }.getOrDefault(AppDeletedSubtype.JUNK_FILE_CLEANUP))
            }
            "low_storage"    -> NudgeItem.LowStorage(parts.getOrNull(1)?.toIntOrNull() ?: 0)
            "monthly_report" -> NudgeItem.MonthlyReport
            else -> null
        }
        // Unparseable entries are cleared so they are not read again next time.
        if (item == null) { clearPendingNudge(); return null }
        // A successful read leaves the entry stored, so clearPendingNudge must be called to
        // consume it. A style name matching no DisplayStyle constant makes valueOf throw here.
        val style = DisplayStyle.valueOf(rawStyle)
        return item to style
    }

    fun clearPendingNudge() {
        prefs.edit()
            .remove(PREF_PENDING_TYPE)
            .remove(PREF_PENDING_STYLE)
            .remove(PREF_PENDING_EXPIRES_AT)
            .apply()
    }

    // ── Low Storage: previously cleaned MB ───────────────────────────────────

    fun getPreviousCleanedMB(): Int =
        prefs.getInt("prev_cleaned_mb", 0)

    fun savePreviousCleanedMB(mb: Int) =
        prefs.edit().putInt("prev_cleaned_mb", mb).apply()

    // ── QA mode hook; currently a no-op ──────────────────────────────────────

    fun clearAllForQa() {
    }

    companion object {
        private const val PREFS_NAME = "nudge_history"
        private const val PREF_PENDING_TYPE = "pending_type"
        private const val PREF_PENDING_STYLE = "pending_style"
        private const val PREF_PENDING_EXPIRES_AT = "pending_expires_at"
        private const val PENDING_EXPIRY_MS = 24L * 60 * 60 * 1000 // 24 hours
    }
}
