package com.syvinor.applock.feature.pdftools;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Closes an AlertDialog on click, using cancel() for mode 0 and dismiss() for any other mode.
 */
public final class DialogButtonClickListener implements View.OnClickListener {
    // 0 cancels the dialog, anything else dismisses it.
    public final int mode;
    public final AlertDialog dialog;

    public DialogButtonClickListener(AlertDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.dialog.cancel();
                break;
            default:
                this.dialog.dismiss();
                break;
        }
    }
}
