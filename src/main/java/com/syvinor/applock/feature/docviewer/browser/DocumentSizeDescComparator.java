/*
 * Sorts documents by size, largest first, by giving compareValues the right document first. For
 * example, sizes 100 and 300 come out as 300, 100.
 */
package com.syvinor.applock.feature.docviewer.browser;

import kotlin.comparisons.ComparisonsKt;

import com.syvinor.applock.feature.docviewer.model.DocumentFile;

import java.util.Comparator;

public final class DocumentSizeDescComparator implements Comparator {
    @Override public final int compare(Object left, Object right) {
        return ComparisonsKt.compareValues(((DocumentFile) right).getSize(), ((DocumentFile) left).getSize());
    }
}
