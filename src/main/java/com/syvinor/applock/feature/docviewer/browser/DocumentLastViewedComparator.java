/*
 * Sorts documents by last-viewed time, newest first, because the arguments reach compareValues
 * swapped. For example, times 5 and 9 come out as 9, 5.
 */
package com.syvinor.applock.feature.docviewer.browser;

import kotlin.comparisons.ComparisonsKt;

import com.syvinor.applock.feature.docviewer.model.DocumentFile;

import java.util.Comparator;

public final class DocumentLastViewedComparator implements Comparator {
    @Override public final int compare(Object left, Object right) {
        return ComparisonsKt.compareValues(((DocumentFile) right).getLastViewedAt(), ((DocumentFile) left).getLastViewedAt());
    }
}
