/*
 * Makes back first leave photo selection mode by clearing the selection; only outside selection
 * mode does back have its normal effect.
 */
package com.syvinor.applock.feature.pdftools;

import androidx.activity.OnBackPressedCallback;

public final class PhotoExportBackCallback extends OnBackPressedCallback {
    public final PhotoExportResultActivity activity;

    public PhotoExportBackCallback(PhotoExportResultActivity photoExportResultActivity) {
        super(true);
        this.activity = photoExportResultActivity;
    }

    @Override
    public void handleOnBackPressed() {
        PhotoExportResultActivity photoExportResultActivity = this.activity;
        if (photoExportResultActivity.getSelectionMode()) {
            photoExportResultActivity.clearSelection();
        } else {
            // The callback disables itself before re-dispatching, so the dispatcher passes the
            // press on to the next handler instead of back into this callback. It is re-enabled
            // afterwards, so the next press is intercepted again.
            setEnabled(false);
            photoExportResultActivity.getOnBackPressedDispatcher().onBackPressed();
            setEnabled(true);
        }
    }
}
