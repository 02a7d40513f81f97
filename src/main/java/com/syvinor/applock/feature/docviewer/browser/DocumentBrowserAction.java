/*
 * Deferred callback for two browser actions, chosen by kind. It either opens the result screen for
 * a finished photo export or asks for a name for a PDF merged from a selection. The payload's type
 * depends on kind: a PdfExportResult for 0 and an ArrayList of documents for any other kind.
 * invoke always returns Unit.
 */
package com.syvinor.applock.feature.docviewer.browser;

import com.syvinor.applock.feature.docviewer.model.DocumentFile;
import com.syvinor.applock.feature.pdftools.ExportSaver;
import com.syvinor.applock.feature.pdftools.PhotoExportResultActivity;
import com.syvinor.applock.feature.pdftools.PdfExportResult;
import com.syvinor.applock.feature.pdftools.SaveAsDialog;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

// kind 0 opens the photo export result; any other kind asks for a name for the merged PDF.
public final class DocumentBrowserAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final DocumentBrowserActivity activity;
    public final Object payload;

    public DocumentBrowserAction(DocumentBrowserActivity activity, Object payload, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.payload = payload;
    }

    @Override public final Object invoke() {
        switch (this.kind) {
        case 0: { PdfExportResult output = (PdfExportResult) this.payload; DocumentBrowserActivity self = this.activity;
            kotlin.Unit result;
            // A finishing or destroyed activity has nothing left to launch from, so the result
            // screen is skipped and Unit is still returned.
            if (self.isFinishing() || self.isDestroyed()) {
                result = kotlin.Unit.INSTANCE;
            } else {
                self.startActivity(PhotoExportResultActivity.Companion.intent(self, output));
                result = kotlin.Unit.INSTANCE;
            }
            return result; }
        }
        // The suggested name comes from the first selected document plus "_merged", so an empty
        // list makes first() throw NoSuchElementException. The chosen name goes to
        // MergeSelectionHandler together with the same selection.
        ArrayList selected = (ArrayList) this.payload;
        DocumentBrowserActivity self2 = this.activity;
        SaveAsDialog.INSTANCE.show(self2, ExportSaver.INSTANCE.suggestedBaseName((DocumentFile) CollectionsKt.first(selected), "_merged"), (kotlin.jvm.functions.Function1) new MergeSelectionHandler(self2, selected));
        return kotlin.Unit.INSTANCE;
    }
}
