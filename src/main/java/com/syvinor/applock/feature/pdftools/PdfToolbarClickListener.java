/*
 * Handles toolbar clicks according to the mode, on a target typed only as KeyEvent.Callback. Mode
 * 0 closes the merge arrange screen, mode 1 asks SaveAsDialog to confirm saving its order, and any
 * other mode clears a SignaturePadView. The target must have the type its mode casts to.
 */
package com.syvinor.applock.feature.pdftools;

import android.view.KeyEvent;
import android.view.View;

public final class PdfToolbarClickListener implements View.OnClickListener {
    // Selects which of the shared actions this instance runs.
    public final int mode;
    public final KeyEvent.Callback target;

    public PdfToolbarClickListener(KeyEvent.Callback callback, int mode) {
        this.mode = mode;
        this.target = callback;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                PdfMergeArrangeActivity arrangeActivity = (PdfMergeArrangeActivity) this.target;
                arrangeActivity.finish();
                break;
            case 1:
                PdfMergeArrangeActivity saveActivity = (PdfMergeArrangeActivity) this.target;
                // When invoked, the mode 2 action returns the arranged source order as RESULT_OK
                // and finishes the screen.
                SaveAsDialog.INSTANCE.confirmSave(saveActivity, new PdfActivityConfirmAction(saveActivity, 2));
                break;
            default:
                ((SignaturePadView) this.target).clear();
                break;
        }
    }
}
