/*
 * Keeps the browser in step with its pager. When a page is selected, the view model's active
 * document type becomes the tab type at that position, and that page's list fragment replays its
 * animation.
 */
package com.syvinor.applock.feature.docviewer.browser;

import androidx.viewpager2.widget.ViewPager2;

import com.syvinor.applock.feature.docviewer.model.DocType;

public final class DocumentPageChangeCallback extends ViewPager2.OnPageChangeCallback {
    public final DocumentBrowserActivity activity;

    public DocumentPageChangeCallback(DocumentBrowserActivity documentBrowserActivity) {
        this.activity = documentBrowserActivity;
    }

    @Override
    public void onPageSelected(int position) {
        DocumentBrowserViewModel viewModel = this.activity.getViewModel();
        viewModel.setActiveDocType((DocType) this.activity.docTypeTabs.get(position));
        DocumentListFragment documentListFragment = (DocumentListFragment) this.activity.listFragments.get(position);
        // A position with no stored fragment gives null, and the animation is skipped.
        if (documentListFragment != null) {
            documentListFragment.replayAnimation();
        }
    }
}
