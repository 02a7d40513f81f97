/*
 * Wraps a confirm dialog's actions as no-argument callbacks, and the mode decides whether the
 * confirm action runs. Mode 0 and any value other than 1 and 2 call onConfirm before dismissing
 * the dialog. Modes 1 and 2 only dismiss.
 */
package app.block.ui;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class DialogDismissAction implements Function0 {
    public final int mode;
    public final ConfirmDialog dialog;

    public DialogDismissAction(final ConfirmDialog dialog, final int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                // The confirm callback runs first, so the dialog is closed only after the callback
                // returns.
                this.dialog.onConfirm.invoke();
                this.dialog.dismiss();
                return Unit.INSTANCE;
            case 1:
                this.dialog.dismiss();
                return Unit.INSTANCE;
            case 2:
                this.dialog.dismiss();
                return Unit.INSTANCE;
            default:
                this.dialog.onConfirm.invoke();
                this.dialog.dismiss();
                return Unit.INSTANCE;
        }
    }
}
