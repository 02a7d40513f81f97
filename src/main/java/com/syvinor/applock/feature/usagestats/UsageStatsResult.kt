package com.syvinor.applock.feature.usagestats

import android.app.usage.UsageStats

/**
 * Usage-stats query result plus the label of the strategy
 * that actually returned the data.
 */
data class UsageStatsResult(
    val statsByPackage: Map<String, UsageStats>,
    val source: String,
) {
    /**
     * This replaces the data-class default and prints the prefix "Result".
     */
    override fun toString() = "Result(statsByPackage=$statsByPackage, source=$source)"
}
