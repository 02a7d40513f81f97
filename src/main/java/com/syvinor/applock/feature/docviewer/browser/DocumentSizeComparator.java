/*
 * Sorts documents by size, smallest first, using Kotlin's compareValues. For example, sizes 300
 * and 100 come out as 100, 300.
 */
package com.syvinor.applock.feature.docviewer.browser;

import kotlin.comparisons.ComparisonsKt;

import com.syvinor.applock.feature.docviewer.model.DocumentFile;

import java.util.Comparator;

public final class DocumentSizeComparator implements Comparator {
    @Override public final int compare(Object left, Object right) {
        return ComparisonsKt.compareValues(((DocumentFile) left).getSize(), ((DocumentFile) right).getSize());
    }
}
