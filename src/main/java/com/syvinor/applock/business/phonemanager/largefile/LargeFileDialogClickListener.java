/*
 * Click listener that dismisses the dialog it was built with. Every kind value, including ones
 * outside 0 to 2, leads to the same dismiss, so one class can serve several buttons of a dialog.
 */
package com.syvinor.applock.business.phonemanager.largefile;

import android.app.Dialog;
import android.view.View;


public final class LargeFileDialogClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final int kind;

    public LargeFileDialogClickListener(Dialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The kind is stored but does not change the result here; each branch only dismisses.
        switch (kind) {
            case 0:
                dialog.dismiss();
                break;
            case 1:
                dialog.dismiss();
                break;
            case 2:
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
                break;
        }
    }
}
