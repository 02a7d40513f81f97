/*
 * Intercepts back presses for BrateLinActivity, letting the activity confirm exit first and
 * otherwise passing the press on to default handling.
 */
package com.syvinor.applock.feature.bratelin;

import androidx.activity.OnBackPressedCallback;

public final class BrateLinBackCallback
    extends OnBackPressedCallback
{
    public final BrateLinActivity activity;

    public BrateLinBackCallback(final BrateLinActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        final BrateLinActivity activity = this.activity;
        // A true result means the activity took the press itself, so nothing else runs.
        if (BrateLinActivity.maybeConfirmExit(activity)) {
            return;
        }
        // Temporarily disable this callback so the dispatcher falls through to the default back handling.
        this.setEnabled(false);
        activity.getOnBackPressedDispatcher().onBackPressed();
        // Re-enabled afterwards so the next back press is intercepted again.
        this.setEnabled(true);
    }
}
