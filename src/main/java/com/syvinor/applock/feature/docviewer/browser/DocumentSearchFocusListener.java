/*
 * Shows the search keyboard when the view this listener watches gains focus. Losing focus does
 * nothing here.
 */
package com.syvinor.applock.feature.docviewer.browser;

import android.view.View;

public final class DocumentSearchFocusListener implements View.OnFocusChangeListener {
    public final DocumentBrowserActivity activity;

    public DocumentSearchFocusListener(DocumentBrowserActivity documentBrowserActivity) {
        this.activity = documentBrowserActivity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            this.activity.showSearchKeyboard();
        }
    }
}
