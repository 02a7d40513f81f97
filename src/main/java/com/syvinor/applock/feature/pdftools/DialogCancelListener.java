/*
 * Runs a stored Kotlin no-argument function whenever a dialog is cancelled, ignoring which dialog
 * it was and dropping the function's return value.
 */
package com.syvinor.applock.feature.pdftools;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final kotlin.jvm.functions.Function0<?> action;

    public DialogCancelListener(kotlin.jvm.functions.Function0<?> action) {
        this.action = action;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.action.invoke();
    }
}
