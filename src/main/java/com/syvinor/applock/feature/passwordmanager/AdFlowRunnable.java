/*
 * Runs one of three tasks on PasswordManagerFeature's ad and restore state, chosen by the action
 * code. Action 0 ends the entry ad flow: it clears the active and waiting flags, cancels the
 * pending timeout on the main handler, dismisses and drops any ad dialog, and tells the promo
 * manager the flow is over. Action 1 clears the view model's restore lock grace. Any other action
 * dismisses the dialog, marks the done ad as shown and shows the interstitial if one is held.
 */
package com.syvinor.applock.feature.passwordmanager;

import ad.helper.openbidding.interstitial.BaseInterstitial;

import app.promo.ProPromoManager;

import android.app.Dialog;

public final class AdFlowRunnable implements Runnable {
    public final int action;
    public final PasswordManagerFeature feature;

    public AdFlowRunnable(PasswordManagerFeature feature, int action) {
        this.action = action;
        this.feature = feature;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PasswordManagerFeature feature = this.feature;
        switch (this.action) {
            case 0: {
                // Ends the ad flow and clears the loading state
                feature.entryAdActive = false;
                // Removing adTimeoutRunnable keeps the timeout from running after the flow has
                // already ended.
                feature.mainHandler.removeCallbacks(feature.adTimeoutRunnable);
                feature.entryAdWaitingForLoad = false;
                Dialog dialog = feature.adDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                feature.adDialog = null;
                ProPromoManager.INSTANCE.onAdFlowFinished(feature);
                break;
            }
            case 1: {
                feature.getViewModel().clearRestoreLockGrace();
                break;
            }
            default: {
                Dialog dialog = feature.adDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                feature.adDialog = null;
                // Set before show and whether or not interstitialAd is null, so the flag records
                // the attempt even when no ad appears.
                feature.addDoneAdShown = true;
                BaseInterstitial interstitial = feature.interstitialAd;
                if (interstitial != null) {
                    interstitial.show();
                }
                break;
            }
        }
    }
}
