package com.syvinor.applock.feature.pdftools;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

/**
 * The target's type must match the mode: 0 PdfPageEditorActivity, 1 PdfSignActivity, 2
 * and anything else Function0. A mismatch throws ClassCastException, and the button
 * index is ignored.
 */
public final class DialogFinishClickListener implements DialogInterface.OnClickListener {
    // Selects which of the shared actions this instance runs.
    public final int mode;
    public final Object target;

    public DialogFinishClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.mode) {
            case 0:
                ((PdfPageEditorActivity) this.target).finish();
                break;
            case 1:
                ((PdfSignActivity) this.target).finish();
                break;
            case 2:
                ((Function0) this.target).invoke();
                break;
            default:
                ((Function0) this.target).invoke();
                break;
        }
    }
}
