/*
 * Supplies the browser's pager with one list fragment per document-type tab. Each created fragment
 * is recorded in the activity's listFragments under its position.
 */
package com.syvinor.applock.feature.docviewer.browser;

import com.syvinor.applock.feature.docviewer.model.DocType;

public final class DocumentPagerAdapter extends androidx.viewpager2.adapter.FragmentStateAdapter {
    public final DocumentBrowserActivity activity;

    @Override
    public DocumentListFragment createFragment(int position) {
        DocumentListFragment newInstance = DocumentListFragment.Companion.newInstance((DocType) this.activity.docTypeTabs.get(position));
        // This entry is what DocumentPageChangeCallback looks up to replay the selected page's
        // animation.
        this.activity.listFragments.put(position, newInstance);
        return newInstance;
    }

    public DocumentPagerAdapter(DocumentBrowserActivity documentBrowserActivity) {
        super(documentBrowserActivity);
        this.activity = documentBrowserActivity;
    }

    @Override
    public int getItemCount() {
        return this.activity.docTypeTabs.size();
    }
}
