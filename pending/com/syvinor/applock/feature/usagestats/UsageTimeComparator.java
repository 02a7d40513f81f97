package com.syvinor.applock.feature.usagestats;

import java.util.Comparator;

import comparisons.OrderUtils;
import usage.UsageStatItem;

public final class UsageTimeComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        // The arguments are swapped, giving descending usage time with the most-used item first.
        return OrderUtils.compareValues(((UsageStatItem) obj2).getUsageTimeMs(), ((UsageStatItem) obj).getUsageTimeMs());
    }
}
