package com.syvinor.applock.feature.docviewer.browser;

import app.util.order.d_2;

import com.syvinor.applock.feature.docviewer.model.DocumentFile;

import java.util.Comparator;

public final class DocumentLastViewedComparator implements Comparator {
    /**
     * Right is compared before left, as in the Desc comparators, so the order is reversed.
     */
    @Override public final int compare(Object left, Object right) {
        return d_2.compareValues(((DocumentFile) right).getLastViewedAt(), ((DocumentFile) left).getLastViewedAt());
    }
}
