/*
 * Orders UnusedAppItem objects ascending by getLastUsedMs, so an item with a smaller value comes
 * before one with a larger value.
 */
package com.syvinor.applock.feature.lannonex;

import java.util.Comparator;

import app.lannonex.UnusedAppItem;
import kotlin.comparisons.ComparisonsKt;

public final class LastUsedComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        return ComparisonsKt.compareValues(((UnusedAppItem) obj).getLastUsedMs(), ((UnusedAppItem) obj2).getLastUsedMs());
    }
}
