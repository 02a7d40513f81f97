/*
 * Sends search text from a SearchView to the browser view model's onSearch, both while typing and
 * on submit, and reports each event as handled.
 */
package com.syvinor.applock.feature.docviewer.browser;

import androidx.appcompat.widget.SearchView;

public final class DocumentSearchQueryListener implements SearchView.OnQueryTextListener {
    public final DocumentBrowserActivity activity;

    public DocumentSearchQueryListener(DocumentBrowserActivity documentBrowserActivity) {
        this.activity = documentBrowserActivity;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        DocumentBrowserViewModel viewModel = this.activity.getViewModel();
        // A null change is searched as an empty string, while a null submit is not passed on at
        // all.
        if (query == null) {
            query = "";
        }
        viewModel.onSearch(query);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        if (query != null) {
            this.activity.getViewModel().onSearch(query);
        }
        return true;
    }
}
