/*
 * Dialog button handler that deletes the documents currently selected in the browser's view model,
 * and does nothing when that selection is empty. If it may write storage, it deletes at once.
 * Otherwise it keeps the selection on the activity and requests the write permission through the
 * activity's launcher.
 */
package com.syvinor.applock.feature.docviewer.browser;

import android.content.DialogInterface;
import android.os.Build;

import com.syvinor.applock.feature.docviewer.model.DocumentFile;

import java.util.List;

public final class DocumentSelectionClickListener implements DialogInterface.OnClickListener {
    public final DocumentBrowserActivity activity;

    public DocumentSelectionClickListener(DocumentBrowserActivity documentBrowserActivity) {
        this.activity = documentBrowserActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        DocumentBrowserActivity.Companion companion = DocumentBrowserActivity.Companion;
        List<DocumentFile> selectedDocuments = this.activity.getViewModel().getSelectedDocuments();
        if (!selectedDocuments.isEmpty()) {
            // From API 29 the permission check is skipped; on older versions a result of 0
            // (PackageManager.PERMISSION_GRANTED) allows the delete.
            if (Build.VERSION.SDK_INT >= 29 || androidx.core.content.ContextCompat.checkSelfPermission(this.activity, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                this.activity.performDelete(selectedDocuments);
            } else {
                this.activity.pendingShareDocs = selectedDocuments;
                this.activity.openDocLauncher.launch("android.permission.WRITE_EXTERNAL_STORAGE");
            }
        }
    }
}
