package com.syvinor.applock.feature.pdftools;

import android.app.Activity;
import android.content.Intent;

import kotlin.jvm.functions.Function0;

/**
 * Runs after the save dialog confirms. It returns the prepared intent as RESULT_OK and closes
 * the editor.
 */
public final class PdfPageEditorResultAction implements Function0 {
    public final PdfPageEditorActivity activity;
    public final Intent resultIntent;

    public PdfPageEditorResultAction(PdfPageEditorActivity activity, Intent resultIntent) {
        this.activity = activity;
        this.resultIntent = resultIntent;
    }

    @Override
    public final Object invoke() {
        PdfPageEditorActivity activity = this.activity;
        activity.setResult(Activity.RESULT_OK, this.resultIntent);
        activity.finish();
        return kotlin.Unit.INSTANCE;
    }
}
