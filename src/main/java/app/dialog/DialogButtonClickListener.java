package app.dialog;

import android.view.View;

import kotlin.jvm.functions.Function0;

/**
 * Click listener for the dialog buttons: action 0 runs the dismiss callback, any other
 * action runs the allow callback; both then dismiss the dialog.
 */
public final class DialogButtonClickListener implements View.OnClickListener {

    public final int action;
    public final SmartCareOnboardingDialog dialog;

    public DialogButtonClickListener(SmartCareOnboardingDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
            {
                // The flag is set before the callback and dismiss, so it already holds when the
                // dialog dismisses; a null callback is skipped but the dialog still closes.
                dialog.invokeAfterDismiss = true;
                Function0 cb = dialog.onDismiss;
                if (cb != null) cb.invoke();
                dialog.dismiss();
            }
            return;
            default:
            {
                dialog.invokeAfterDismiss = true;
                Function0 cb = dialog.onAllow;
                if (cb != null) cb.invoke();
                dialog.dismiss();
            }
            return;
        }
    }
}
