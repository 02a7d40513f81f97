/*
 * Runs a deferred step against BrateLinActivity, chosen by mode. Mode 0 closes the ad dialog and
 * then shows the interstitial. Any other mode runs the activity's pending action.
 */
package com.syvinor.applock.feature.bratelin;

import ad.helper.openbidding.interstitial.BaseInterstitial;

import android.app.Dialog;

public final class BrateLinDismissTask
    implements Runnable
{
    // Selects which deferred step runs.
    public final int mode;

    public final BrateLinActivity activity;

    public BrateLinDismissTask(final BrateLinActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        final BrateLinActivity activity = this.activity;
        switch (this.mode) {
            case 0: {
                final Dialog adDialog = activity.adDialog;
                if (adDialog != null) {
                    adDialog.dismiss();
                }
                // Cleared even when it was already null, so the activity never keeps a reference
                // to a dismissed dialog.
                activity.adDialog = null;
                final BaseInterstitial interstitialAd = activity.interstitialAd;
                // Shown only after the dialog is gone; nothing happens when no interstitial is
                // held.
                if (interstitialAd != null) {
                    interstitialAd.show();
                }
                return;
            }
            default: {
                activity.runPendingAction();
                return;
            }
        }
    }
}
