package com.syvinor.applock.feature.docviewer.browser;

import app.util.order.d_2;

import com.syvinor.applock.feature.docviewer.model.DocumentFile;

import java.util.Comparator;

public final class DocumentListDateDescComparator implements Comparator {
    /**
     * Right is passed before left, the reverse of DocumentListDateComparator.
     */
    @Override public final int compare(Object left, Object right) {
        return d_2.compareValues(((DocumentFile) right).getListDate(), ((DocumentFile) left).getListDate());
    }
}
