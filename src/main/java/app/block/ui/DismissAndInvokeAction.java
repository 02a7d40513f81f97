/*
 * Closes the block dialog as a no-argument callback, with the mode fixed at construction. Mode 0
 * first sends the user to the launcher. Every mode then dismisses the dialog and only afterwards
 * invokes its onClosed callback, so that callback runs once the dialog is already dismissed. Mode
 * 1 and any other value behave the same.
 */
package app.block.ui;

import kotlin.jvm.functions.Function0;
import app.image2.LauncherUtils;
import kotlin.Unit;

public final class DismissAndInvokeAction implements Function0 {
    public final int mode;
    public final BlockScreenDialog owner;

    public DismissAndInvokeAction(final BlockScreenDialog owner, final int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                LauncherUtils.INSTANCE.goToLauncher();
                this.owner.dismiss();
                this.owner.onClosed.invoke();
                return Unit.INSTANCE;
            case 1:
                this.owner.dismiss();
                this.owner.onClosed.invoke();
                return Unit.INSTANCE;
            default:
                this.owner.dismiss();
                this.owner.onClosed.invoke();
                return Unit.INSTANCE;
        }
    }
}
