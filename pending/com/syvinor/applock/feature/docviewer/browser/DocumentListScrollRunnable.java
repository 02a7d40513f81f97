/*
 * Posted work that returns the document list to its first row, but only while the fragment's
 * binding is not null.
 */
package com.syvinor.applock.feature.docviewer.browser;

import androidx.recyclerview.widget.LinearLayoutManager;

public final class DocumentListScrollRunnable implements Runnable {
    public final DocumentListFragment fragment;
    public final LinearLayoutManager layoutManager;

    public DocumentListScrollRunnable(DocumentListFragment fragment, LinearLayoutManager layoutManager) {
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override public final void run() {
        // A null binding means there is no list to scroll, so the runnable does nothing.
        if (this.fragment.binding == null) {
            return;
        }
        // Position 0 with offset 0 puts the first item flush with the top edge of the list.
        this.layoutManager.scrollToPositionWithOffset(0, 0);
    }
}
