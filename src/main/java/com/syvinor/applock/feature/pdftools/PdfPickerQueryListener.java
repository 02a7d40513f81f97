package com.syvinor.applock.feature.pdftools;

import androidx.appcompat.widget.SearchView;

public final class PdfPickerQueryListener implements SearchView.OnQueryTextListener {
    public final PdfPickerActivity activity;

    public PdfPickerQueryListener(PdfPickerActivity pdfPickerActivity) {
        this.activity = pdfPickerActivity;
    }

    @Override
    public final boolean onQueryTextChange(String str) {
        // A null query is stored as an empty string, so applyQuery never reads null.
        String str2 = str == null ? "" : str;
        PdfPickerActivity pdfPickerActivity = this.activity;
        pdfPickerActivity.query = str2;
        pdfPickerActivity.applyQuery();
        return true;
    }

    @Override
    public final boolean onQueryTextSubmit(String str) {
        // Submit is consumed without action because the list is filtered on every change.
        return true;
    }
}
