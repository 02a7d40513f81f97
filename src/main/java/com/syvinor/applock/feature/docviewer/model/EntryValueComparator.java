package com.syvinor.applock.feature.docviewer.model;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;
import java.util.Map;

public final class EntryValueComparator implements Comparator {
    // Orders map entries by their Long value, largest first
    @Override
    public final int compare(Object obj, Object obj2) {
        // Arguments are swapped to get descending order, so entries with a null value sort last.
        return ComparisonsKt.compareValues((Long) ((Map.Entry) obj2).getValue(), (Long) ((Map.Entry) obj).getValue());
    }
}
