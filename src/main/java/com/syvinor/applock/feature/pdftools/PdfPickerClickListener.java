/*
 * Handles the picker's two buttons: mode 0 closes it with no result, and any other mode returns
 * the picked documents. Picked ids are kept in the activity's picked list, and each id is looked
 * up in allDocs by a linear scan. Ids with no matching document are skipped, so the result holds
 * the documents that were found, in pick order.
 */
package com.syvinor.applock.feature.pdftools;

import android.app.Activity;
import android.view.View;

import com.syvinor.applock.feature.docviewer.model.DocumentFile;

import java.util.ArrayList;
import java.util.Iterator;

public final class PdfPickerClickListener implements View.OnClickListener {
    // 0 closes the picker, anything else returns the picked documents.
    public final int mode;
    public final PdfPickerActivity activity;

    public PdfPickerClickListener(PdfPickerActivity pdfPickerActivity, int mode) {
        this.mode = mode;
        this.activity = pdfPickerActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.activity.finish();
                return;
            default:
                PdfPickerActivity pdfPickerActivity = this.activity;
                java.util.List pickedIds = pdfPickerActivity.picked;
                // With fewer than two picks the button does nothing, and the picker stays open.
                if (pickedIds.size() >= 2) {
                    ArrayList<DocumentFile> pickedDocs = new ArrayList<>();
                    Iterator it = pickedIds.iterator();
                    while (it.hasNext()) {
                        long id = ((Number) it.next()).longValue();
                        Iterator docIterator = ((Iterable) pdfPickerActivity.allDocs).iterator();
                        Object match = null;
                        // The first document with the matching id wins; the total work is the
                        // number of picks times the number of documents.
                        while (true) {
                            if (!docIterator.hasNext()) {
                                break;
                            }
                            Object next = docIterator.next();
                            if (((DocumentFile) next).getId() == id) {
                                match = next;
                                break;
                            }
                        }
                        DocumentFile documentFile = (DocumentFile) match;
                        if (documentFile != null) {
                            pickedDocs.add(documentFile);
                        }
                    }
                    // setResult comes before finish so the caller receives the list that resultOf
                    // builds.
                    pdfPickerActivity.setResult(Activity.RESULT_OK, PdfPickerActivity.Companion.resultOf(pickedDocs));
                    pdfPickerActivity.finish();
                    return;
                }
                return;
        }
    }
}
