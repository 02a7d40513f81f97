/*
 * Filters the picker as the search text changes: each edit is stored as the activity's query and
 * reapplied at once, with null treated as empty text.
 */
package com.syvinor.applock.feature.pdftools;

import androidx.appcompat.widget.SearchView;

public final class PdfPickerQueryListener implements SearchView.OnQueryTextListener {
    public final PdfPickerActivity activity;

    public PdfPickerQueryListener(PdfPickerActivity pdfPickerActivity) {
        this.activity = pdfPickerActivity;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        String query = newText == null ? "" : newText;
        PdfPickerActivity pdfPickerActivity = this.activity;
        pdfPickerActivity.query = query;
        pdfPickerActivity.applyQuery();
        return true;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        // Submitting needs no separate action, because filtering already ran on each change;
        // returning true reports the event as handled.
        return true;
    }
}
