/*
 * Deferred step that asks the user to name a PDF made from image documents. It suggests the
 * activity's photo PDF base name and passes the chosen name, together with the images, to a
 * PhotoPdfChooser.
 */
package com.syvinor.applock.feature.docviewer.browser;

import java.util.List;

import com.syvinor.applock.feature.pdftools.SaveAsDialog;

public final class DocumentPhotoPdfAction implements kotlin.jvm.functions.Function0 {
    public final DocumentBrowserActivity activity;
    public final List imageDocs;

    public DocumentPhotoPdfAction(DocumentBrowserActivity activity, List imageDocs) {
        this.activity = activity;
        this.imageDocs = imageDocs;
    }

    @Override public final Object invoke() {
        showPhotoPdfDialog();
        return kotlin.Unit.INSTANCE;
    }

    public final void showPhotoPdfDialog() {
        SaveAsDialog.INSTANCE.show(this.activity, this.activity.photoPdfBaseName(),
                (kotlin.jvm.functions.Function1) new PhotoPdfChooser(this.activity, this.imageDocs));
    }
}
