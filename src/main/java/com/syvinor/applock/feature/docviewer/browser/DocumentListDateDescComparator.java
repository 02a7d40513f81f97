/*
 * Sorts documents by list date, latest first. Giving compareValues the right document first
 * reverses the ascending order, so 5 and 9 come out as 9, 5.
 */
package com.syvinor.applock.feature.docviewer.browser;

import kotlin.comparisons.ComparisonsKt;

import com.syvinor.applock.feature.docviewer.model.DocumentFile;

import java.util.Comparator;

public final class DocumentListDateDescComparator implements Comparator {
    @Override public final int compare(Object left, Object right) {
        return ComparisonsKt.compareValues(((DocumentFile) right).getListDate(), ((DocumentFile) left).getListDate());
    }
}
