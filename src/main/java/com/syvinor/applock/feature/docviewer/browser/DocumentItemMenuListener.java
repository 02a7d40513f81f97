/*
 * Handles the popup menu for one document in a list, mapping each menu item id to an action on
 * that document. Opening, page tools and favourite toggling go through the fragment or its view
 * model, and sharing goes through the share helper. Signing and moving to the vault need the
 * hosting DocumentBrowserActivity. Every click is reported as handled, including ids that match no
 * branch.
 */
package com.syvinor.applock.feature.docviewer.browser;

import android.view.MenuItem;

import com.syvinor.applock.R;
import com.syvinor.applock.feature.docviewer.DocumentShareHelper;
import com.syvinor.applock.feature.docviewer.model.DocumentFile;
import com.syvinor.applock.feature.pdftools.PdfPageEditorActivity;

import androidx.appcompat.widget.PopupMenu;

public final class DocumentItemMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final DocumentListFragment fragment;
    public final DocumentFile doc;

    public DocumentItemMenuListener(DocumentListFragment documentListFragment, DocumentFile documentFile) {
        this.fragment = documentListFragment;
        this.doc = documentFile;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.action_open) {
            this.fragment.openDocument(this.doc);
        } else if (itemId == R.id.action_favorite) {
            // The favourite flag is toggled by the document's id, not by the document object.
            this.fragment.getViewModel().toggleFavorite(this.doc.getId());
        } else if (itemId == R.id.action_share) {
            DocumentShareHelper.INSTANCE.shareDocument(this.fragment, this.doc);
        } else if (itemId == R.id.action_split) {
            // Split, page delete, rotate and PDF-to-image all open the same page editor, differing
            // only in the EditorMode passed.
            this.fragment.openPageTool(this.doc, PdfPageEditorActivity.EditorMode.EXTRACT);
        } else if (itemId == R.id.action_page_delete) {
            this.fragment.openPageTool(this.doc, PdfPageEditorActivity.EditorMode.DELETE);
        } else if (itemId == R.id.action_rotate) {
            this.fragment.openPageTool(this.doc, PdfPageEditorActivity.EditorMode.ROTATE);
        } else if (itemId == R.id.action_sign) {
            // getActivity can return null or a different activity type. The instanceof check turns
            // both into null, so signing is skipped without an error.
            Object activity = this.fragment.getActivity();
            if (!(activity instanceof DocumentBrowserActivity)) {
                activity = null;
            }
            DocumentBrowserActivity documentBrowserActivity = (DocumentBrowserActivity) activity;
            if (documentBrowserActivity != null) {
                documentBrowserActivity.openSignTool(this.doc);
            }
        } else if (itemId == R.id.action_pdf_to_image) {
            this.fragment.openPageTool(this.doc, PdfPageEditorActivity.EditorMode.EXPORT);
        } else if (itemId == R.id.action_vault) {
            // Same guard as for signing: the vault move runs only when the fragment is hosted by a
            // DocumentBrowserActivity.
            Object activity2 = this.fragment.getActivity();
            if (!(activity2 instanceof DocumentBrowserActivity)) {
                activity2 = null;
            }
            DocumentBrowserActivity documentBrowserActivity2 = (DocumentBrowserActivity) activity2;
            if (documentBrowserActivity2 != null) {
                documentBrowserActivity2.moveToVault(this.doc);
            }
        }
        return true;
    }
}
