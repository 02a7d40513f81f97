/*
 * Runnable with three actions on AuthenticatorFeature, chosen by type. Type 0 closes the entry ad
 * dialog and shows the interstitial; type 1 ends the entry ad flow and notifies the promo manager;
 * any other value clears the view model's restore-lock grace.
 */
package com.syvinor.applock.feature.authenticator;

import ad.helper.openbidding.interstitial.BaseInterstitial;

import android.app.Dialog;

import app.promo.ProPromoManager;

public final class AuthenticatorFeatureRunnable implements Runnable {

    public final int type;
    public final AuthenticatorFeature feature;

    public AuthenticatorFeatureRunnable(final AuthenticatorFeature feature, int type) {
        this.type = type;
        this.feature = feature;
    }

    @Override
    public void run() {
        final AuthenticatorFeature feature = this.feature;
        if (type == 0) {
            Dialog dialog = feature.entryAdDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
            feature.entryAdDialog = null;
            // The flag is set whether or not an interstitial exists.
            feature.addDoneAdShown = true;
            BaseInterstitial interstitialAd = feature.interstitialAd;
            if (interstitialAd != null) {
                interstitialAd.show();
            }
        } else if (type == 1) {
            feature.entryAdShowing = false;
            // Removing the timeout task stops it from firing after this flow has already finished.
            // The pending flag and the dialog reference are cleared after it.
            feature.handler.removeCallbacks(feature.entryAdTimeoutTask);
            feature.entryAdPending = false;
            Dialog dialog = feature.entryAdDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
            feature.entryAdDialog = null;
            ProPromoManager.INSTANCE.onAdFlowFinished(feature);
        } else {
            feature.getViewModel().clearRestoreLockGrace();
        }
    }
}
