package com.syvinor.applock.feature.usagestats

import android.app.usage.UsageStats
import android.app.usage.UsageStatsManager
import android.os.Build

/**
 * Attempts [UsageStatsManager.queryAndAggregateUsageStats] first. Falls back to a
 * sequence of explicit interval queries in the order
 * DAILY → WEEKLY → MONTHLY with `merge-on-collision` semantics
 * (API 28+ → in-place add(); API < 28 → keep larger foreground time).
 */
internal object UsageStatsQuery {

    fun query(usm: UsageStatsManager, start: Long, end: Long): UsageStatsResult {
        val aggregate = usm.queryAndAggregateUsageStats(start, end)
        // The aggregate is accepted only if some package has nonzero foreground time. An empty or
        // all-zero result falls through to the interval queries.
        if (aggregate.values.any { it.totalTimeInForeground > 0L }) {
            return UsageStatsResult(aggregate, "aggregate")
        }

        // Ordered fallback intervals with their source labels.
        val fallbacks = listOf(
            UsageStatsManager.INTERVAL_DAILY   to "daily",
            UsageStatsManager.INTERVAL_WEEKLY  to "weekly",
            UsageStatsManager.INTERVAL_MONTHLY to "monthly",
        )
        for ((interval, label) in fallbacks) {
            // A null list skips that interval.
            val list = usm.queryUsageStats(interval, start, end) ?: continue
            val merged = mutableMapOf<String, UsageStats>()
            for (s in list) {
                val existing = merged[s.packageName]
                when {
                    existing == null -> merged[s.packageName] = s
                    // On API 28+, add() merges s into the first entry for that package in place.
                    // Both share the same package because the map is keyed by it.
                    Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P ->
                        existing.add(s)
                    // Below API 28 nothing is summed; the entry with more foreground time wins.
                    s.totalTimeInForeground > existing.totalTimeInForeground ->
                        merged[s.packageName] = s
                }
            }
            if (merged.values.any { it.totalTimeInForeground > 0L }) {
                return UsageStatsResult(merged, label)
            }
        }
        // The "empty" label is used when no strategy produced any foreground time.
        return UsageStatsResult(emptyMap(), "empty")
    }
}
