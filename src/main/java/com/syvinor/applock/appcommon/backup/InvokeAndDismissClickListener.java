/*
 * Click listener that runs the action and then dismisses the dialog, for every variant. Because
 * dismiss comes second, an action that throws leaves the dialog open, and the action runs while
 * the dialog is still showing.
 */
package com.syvinor.applock.appcommon.backup;

import android.app.AlertDialog;
import android.view.View;

import kotlin.jvm.functions.Function0;

public final class InvokeAndDismissClickListener implements View.OnClickListener {
    public final int variant;
    public final Function0 action;
    public final AlertDialog dialog;

    public InvokeAndDismissClickListener(Function0 actionCallback, AlertDialog alertDialog, int variant) {
        this.variant = variant;
        this.action = actionCallback;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (variant) {
            case 0:
                this.action.invoke();
                this.dialog.dismiss();
                return;
            default:
                this.action.invoke();
                this.dialog.dismiss();
                return;
        }
    }
}
