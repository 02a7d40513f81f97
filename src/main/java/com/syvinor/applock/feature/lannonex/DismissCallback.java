/*
 * Dialog dismiss listener that runs the stored Function0 each time the dialog is dismissed. Both
 * variant values lead to the same call.
 */
package com.syvinor.applock.feature.lannonex;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

public final class DismissCallback implements DialogInterface.OnDismissListener {
    public final int variant;
    public final Function0 onDismissAction;

    public DismissCallback(int variant, Function0 actionCallback) {
        this.variant = variant;
        this.onDismissAction = actionCallback;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.variant) {
            case 0:
                // The action's return value is discarded.
                this.onDismissAction.invoke();
                return;
            default:
                this.onDismissAction.invoke();
                return;
        }
    }
}
