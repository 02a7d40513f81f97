/*
 * Acts as a callback for the signing screen. Mode 0 returns the placed signatures as a successful
 * result and closes the screen, while any other mode recomputes whether the done button is
 * enabled. Both paths return Unit, as a Kotlin Function0 requires.
 */
package com.syvinor.applock.feature.pdftools;

import android.app.Activity;
import android.content.Intent;

import kotlin.jvm.functions.Function0;

public final class PdfSignFinishAction implements Function0 {
    // Selects which of the shared actions this instance runs.
    public final int mode;
    public final PdfSignActivity activity;

    public PdfSignFinishAction(PdfSignActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                // With no placements, mode 0 does nothing and the screen stays open.
                if (!this.activity.placements.isEmpty()) {
                    PdfSignActivity pdfSignActivity = this.activity;
                    // The result extras are whatever buildResultBundle puts together from the
                    // placements.
                    Intent putExtras = new Intent().putExtras(pdfSignActivity.buildResultBundle());
                    // The caller gets the bundle as a successful result.
                    pdfSignActivity.setResult(Activity.RESULT_OK, putExtras);
                    pdfSignActivity.finish();
                }
                return kotlin.Unit.INSTANCE;
            default:
                this.activity.updateDoneEnabled();
                return kotlin.Unit.INSTANCE;
        }
    }
}
