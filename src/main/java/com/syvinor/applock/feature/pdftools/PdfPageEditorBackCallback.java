/*
 * Sends each system back press to the page editor's handleBack instead of the default back
 * handling; the callback is enabled from construction.
 */
package com.syvinor.applock.feature.pdftools;

import androidx.activity.OnBackPressedCallback;

public final class PdfPageEditorBackCallback extends OnBackPressedCallback {
    public final PdfPageEditorActivity activity;

    public PdfPageEditorBackCallback(PdfPageEditorActivity pdfPageEditorActivity) {
        super(true);
        this.activity = pdfPageEditorActivity;
    }

    @Override
    public void handleOnBackPressed() {
        this.activity.handleBack();
    }
}
