/*
 * Handles clicks on the autofill setup guide screen, with the action code picking what happens.
 * Action 0 opens the autofill provider picker through the setup helper and then finishes the
 * activity. Any other action only finishes it, so the guide closes after any click.
 */
package com.syvinor.applock.feature.passwordmanager;

import android.app.Activity;
import android.view.View;

public final class AutofillGuideClickListener implements View.OnClickListener {
    public final int action;
    public final PwmAutofillSetupGuideActivity activity;

    public AutofillGuideClickListener(PwmAutofillSetupGuideActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Activity host = this.activity;
        switch (this.action) {
            case 0: {
                PwmAutofillSetupHelper.INSTANCE.openProviderPicker(host);
                host.finish();
                break;
            }
            default: {
                host.finish();
                break;
            }
        }
    }
}
