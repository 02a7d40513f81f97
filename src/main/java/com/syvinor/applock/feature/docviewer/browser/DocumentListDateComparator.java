/*
 * Sorts documents by list date in ascending order using Kotlin's compareValues. For example, dates
 * 9 and 5 come out as 5, 9.
 */
package com.syvinor.applock.feature.docviewer.browser;

import kotlin.comparisons.ComparisonsKt;

import com.syvinor.applock.feature.docviewer.model.DocumentFile;

import java.util.Comparator;

public final class DocumentListDateComparator implements Comparator {
    @Override public final int compare(Object left, Object right) {
        return ComparisonsKt.compareValues(((DocumentFile) left).getListDate(), ((DocumentFile) right).getListDate());
    }
}
