package com.syvinor.applock.feature.pdftools;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final com.moloco.sdk.internal.ilrd.i_2 action;

    public DialogCancelListener(com.moloco.sdk.internal.ilrd.i_2 action) {
        this.action = action;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // Any cancel of the dialog runs the wrapped action, and the dialog argument is ignored.
        this.action.invoke();
    }
}
