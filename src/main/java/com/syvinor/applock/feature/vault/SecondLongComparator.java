/*
 * Sorts Triple objects in descending order of their second element, read as a Long, because the
 * arguments go to compareValues swapped.
 */
package com.syvinor.applock.feature.vault;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;
import kotlin.Triple;

public final class SecondLongComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        return ComparisonsKt.compareValues((Long) ((Triple) second).getSecond(), (Long) ((Triple) first).getSecond());
    }
}
