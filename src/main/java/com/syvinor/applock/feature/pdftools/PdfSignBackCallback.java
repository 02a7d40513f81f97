/*
 * Routes each back press on the signing screen to its confirmExit instead of closing it directly;
 * the callback is enabled from construction.
 */
package com.syvinor.applock.feature.pdftools;

import androidx.activity.OnBackPressedCallback;

public final class PdfSignBackCallback extends OnBackPressedCallback {
    public final PdfSignActivity activity;

    public PdfSignBackCallback(PdfSignActivity pdfSignActivity) {
        super(true);
        this.activity = pdfSignActivity;
    }

    @Override
    public void handleOnBackPressed() {
        this.activity.confirmExit();
    }
}
