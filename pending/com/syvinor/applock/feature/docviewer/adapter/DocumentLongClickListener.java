/*
 * Forwards a long press on a list row to the adapter's onItemLongClick callback, passing the
 * document the listener was built with.
 */
package com.syvinor.applock.feature.docviewer.adapter;

import android.view.View;

import com.syvinor.applock.feature.docviewer.model.DocumentFile;

public final class DocumentLongClickListener implements View.OnLongClickListener {
    public final DocumentAdapter adapter;
    public final DocumentFile document;

    public DocumentLongClickListener(DocumentAdapter documentAdapter, DocumentFile documentFile) {
        this.adapter = documentAdapter;
        this.document = documentFile;
    }

    @Override
    public final boolean onLongClick(View view) {
        int defaultIndex = DocumentAdapter.ViewHolder.DEFAULT_INDEX;
        this.adapter.onItemLongClick.invoke(this.document);
        // Returning true consumes the long press, so the view does not also treat it as an
        // ordinary click.
        return true;
    }
}
