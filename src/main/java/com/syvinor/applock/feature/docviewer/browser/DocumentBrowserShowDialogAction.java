/*
 * Deferred step that opens the save-as dialog for a page tool's output on one document, suggesting
 * that document's base name with the suffix "_1". The name the user picks is handed to a
 * RunPdfToolAction built from the same document, page indexes and otherPart flag.
 */
package com.syvinor.applock.feature.docviewer.browser;

import com.syvinor.applock.feature.docviewer.model.DocumentFile;
import com.syvinor.applock.feature.pdftools.ExportSaver;
import com.syvinor.applock.feature.pdftools.SaveAsDialog;

public final class DocumentBrowserShowDialogAction implements kotlin.jvm.functions.Function0 {
    public final DocumentBrowserActivity activity;
    public final DocumentFile document;
    public final int[] indexes;
    public final boolean otherPart;

    public DocumentBrowserShowDialogAction(DocumentBrowserActivity activity, DocumentFile doc, int[] indexes, boolean otherPart) {
        this.activity = activity;
        this.document = doc;
        this.indexes = indexes;
        this.otherPart = otherPart;
    }

    @Override public final Object invoke() {
        // The action holds the tool inputs until the dialog calls it back with the chosen name.
        RunPdfToolAction action = new RunPdfToolAction(this.activity, this.document, this.indexes, this.otherPart);
        SaveAsDialog.INSTANCE.show(this.activity, ExportSaver.INSTANCE.suggestedBaseName(this.document, "_1"), (kotlin.jvm.functions.Function1) action);
        return kotlin.Unit.INSTANCE;
    }
}
