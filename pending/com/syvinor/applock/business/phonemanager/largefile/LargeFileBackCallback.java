/*
 * Turns back presses on LargeFileActivity into an exit check first. If the activity's exit check
 * consumes the press, nothing else happens; otherwise the press falls through to the default back
 * handling.
 */
package com.syvinor.applock.business.phonemanager.largefile;

import androidx.activity.OnBackPressedCallback;

public final class LargeFileBackCallback extends OnBackPressedCallback {
    public final LargeFileActivity activity;

    public LargeFileBackCallback(LargeFileActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        if (LargeFileActivity._access$maybeConfirmExit(activity)) return;
        // Disabling first stops the re-dispatched press from reaching this callback again;
        // re-enabling afterwards keeps later presses intercepted.
        setEnabled(false);
        activity.getOnBackPressedDispatcher().onBackPressed();
        setEnabled(true);
    }
}
