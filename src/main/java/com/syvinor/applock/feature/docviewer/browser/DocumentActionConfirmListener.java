/*
 * Dialog button handler that deletes a list of documents fixed when the listener is built.
 */
package com.syvinor.applock.feature.docviewer.browser;

import android.content.DialogInterface;

import java.util.List;

public final class DocumentActionConfirmListener implements DialogInterface.OnClickListener {
    public final DocumentBrowserActivity activity;
    public final List targets;

    public DocumentActionConfirmListener(DocumentBrowserActivity documentBrowserActivity, List list) {
        this.activity = documentBrowserActivity;
        this.targets = list;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The which argument is not checked, so any button that uses this listener triggers the
        // delete.
        this.activity.performDelete(this.targets);
    }
}
