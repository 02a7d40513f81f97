/*
 * Gives CleanManagerActivity the first chance at each back press. A press its exit check consumes
 * stops there; any other press is passed on to the dispatcher's default handling.
 */
package com.syvinor.applock.business.phonemanager.ui;

import androidx.activity.OnBackPressedCallback;

public final class CleanManagerBackCallback extends OnBackPressedCallback {
    public final CleanManagerActivity activity;

    public CleanManagerBackCallback(CleanManagerActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        if (CleanManagerActivity._access$maybeConfirmExit(activity)) return;
        // Without the disable, the forwarded onBackPressed would reach this enabled callback again
        // instead of the default handler.
        setEnabled(false);
        activity.getOnBackPressedDispatcher().onBackPressed();
        setEnabled(true);
    }
}
