package com.syvinor.applock.feature.docviewer.browser;

import app.util.order.d_2;

import com.syvinor.applock.feature.docviewer.model.DocumentFile;

import java.util.Comparator;

public final class DocumentSizeComparator implements Comparator {
    /**
     * Ascending by size. A non-DocumentFile element makes the cast throw.
     */
    @Override public final int compare(Object left, Object right) {
        return d_2.compareValues(((DocumentFile) left).getSize(), ((DocumentFile) right).getSize());
    }
}
