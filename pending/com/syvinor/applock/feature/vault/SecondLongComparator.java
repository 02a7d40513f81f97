package com.syvinor.applock.feature.vault;

import java.util.Comparator;

import comparisons.OrderUtils;
import kotlin.Triple;

public final class SecondLongComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        // Sorts by the Triple's second element, a Long, in descending order because the arguments
        // are swapped.
        return OrderUtils.compareValues((Long) ((Triple) obj2).getSecond(), (Long) ((Triple) obj).getSecond());
    }
}
