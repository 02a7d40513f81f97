/*
 * Sorts AppUsageStat objects in descending order of usage time. The arguments go to compareValues
 * swapped, so a larger getUsageTimeMs comes first.
 */
package com.syvinor.applock.feature.usagestats;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;
import usage.AppUsageStat;

public final class UsageTimeComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        return ComparisonsKt.compareValues(((AppUsageStat) second).getUsageTimeMs(), ((AppUsageStat) first).getUsageTimeMs());
    }
}
