package com.syvinor.applock.nudge

/**
 * A nudge the app can show. [key] keys its per-type history (last shown, count, cooldown, skip
 * streak); [cooldownGroupKey] keys the cooldown it shares with nudges of the same kind.
 */
sealed class NudgeItem(val key: String) {

    open val cooldownGroupKey: String
        get() = key

    /** A newly installed app of [category] that could be locked. */
    data class AppInstalled(
        val packageName: String,
        val appName: String,
        val category: AppCategory,
    ) : NudgeItem("app_installed")

    /** An app was removed; offers the follow-up of [subtype]. */
    data class AppDeleted(val subtype: AppDeletedSubtype) : NudgeItem("app_deleted")

    /** Storage is low; [junkSizeMB] of junk could be cleaned. */
    data class LowStorage(val junkSizeMB: Int) : NudgeItem("low_storage")

    object MonthlyReport : NudgeItem("monthly_report")

    /**
     * A clean-care push for [variant]: [count] items that would free [reclaimMB] MB. Each variant
     * keeps its own history; all variants share one cooldown group.
     */
    data class CleanCarePush(
        val variant: CleanCareVariant,
        val count: Int = 0,
        val reclaimMB: Int = 0,
    ) : NudgeItem("cleanup_push_" + variant.name.lowercase()) {
        override val cooldownGroupKey: String
            get() = "cleanup_push"
    }
}
