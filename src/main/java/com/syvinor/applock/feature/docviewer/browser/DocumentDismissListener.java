/*
 * When the dialog this listener is attached to closes, the activity applies its light system bar
 * style again.
 */
package com.syvinor.applock.feature.docviewer.browser;

import android.content.DialogInterface;

public final class DocumentDismissListener implements DialogInterface.OnDismissListener {
    public final DocumentBrowserActivity activity;

    public DocumentDismissListener(DocumentBrowserActivity documentBrowserActivity) {
        this.activity = documentBrowserActivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.activity.applyLightSystemBars();
    }
}
