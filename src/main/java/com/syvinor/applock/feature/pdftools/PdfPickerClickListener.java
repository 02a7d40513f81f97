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

    public PdfPickerClickListener(PdfPickerActivity pdfPickerActivity, int i) {
        this.mode = i;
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
                java.util.List arrayList = pdfPickerActivity.picked;
                // Picking needs at least two documents; with fewer, the tap does nothing.
                if (arrayList.size() >= 2) {
                    ArrayList<DocumentFile> arrayList2 = new ArrayList<>();
                    Iterator it = arrayList.iterator();
                    while (it.hasNext()) {
                        // picked holds document ids in pick order. Each one is found by a linear
                        // search of allDocs, so the result keeps pick order.
                        long longValue = ((Number) it.next()).longValue();
                        Iterator it2 = ((Iterable) pdfPickerActivity.allDocs).iterator();
                        Object obj = null;
                        while (true) {
                            if (!it2.hasNext()) {
                                break;
                            }
                            Object next = it2.next();
                            if (((DocumentFile) next).getId() == longValue) {
                                obj = next;
                                break;
                            }
                        }
                        DocumentFile documentFile = (DocumentFile) obj;
                        // Ids with no match in allDocs are skipped, so the result may hold fewer
                        // than two documents.
                        if (documentFile != null) {
                            arrayList2.add(documentFile);
                        }
                    }
                    pdfPickerActivity.setResult(Activity.RESULT_OK, PdfPickerActivity.Companion.resultOf(arrayList2));
                    pdfPickerActivity.finish();
                    return;
                }
                return;
        }
    }
}
