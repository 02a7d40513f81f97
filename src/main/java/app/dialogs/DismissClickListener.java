/*
 * Click listener that dismisses the given dialog and then invokes the given action. The mode does
 * not change the behavior: both branches dismiss first and invoke second, so the action always
 * runs after dismissal has been requested.
 */
package app.dialogs;

import android.app.Dialog;
import android.view.View;

import kotlin.jvm.functions.Function0;

public final class DismissClickListener implements View.OnClickListener {
    public final int mode;
    public final Dialog dialog;
    public final Function0 action;

    public DismissClickListener(Dialog dialog, Function0 action, int mode) {
        this.mode = mode;
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: 
                this.dialog.dismiss();
                this.action.invoke();
                return;
            default: 
                this.dialog.dismiss();
                this.action.invoke();
                return;
        }
    }
}
