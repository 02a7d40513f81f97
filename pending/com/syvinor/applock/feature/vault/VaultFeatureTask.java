/*
 * Runnable for the ad flow of VaultFeature, chosen by variant. Variant 0 calls resetAdFlow on the
 * activity. Any other variant dismisses and clears the notice dialog, then shows the interstitial
 * if one is loaded.
 */
package com.syvinor.applock.feature.vault;

import ad.helper.openbidding.interstitial.BaseInterstitial;

import android.app.Dialog;

public final class VaultFeatureTask implements Runnable {
    public final int variant;
    public final VaultFeature feature;

    public VaultFeatureTask(VaultFeature vaultFeature, int i) {
        this.variant = i;
        this.feature = vaultFeature;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.variant;
        VaultFeature vaultFeature = this.feature;
        switch (i) {
            case 0:
                VaultFeature.Companion companion = VaultFeature.Companion;
                vaultFeature.resetAdFlow();
                return;
            default:
                Dialog dialog = vaultFeature.adNoticeDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The field is cleared before the ad shows, so later steps see no dialog to
                // dismiss. If no interstitial is loaded, nothing else happens.
                vaultFeature.adNoticeDialog = null;
                BaseInterstitial baseInterstitial = vaultFeature.interstitialAd;
                if (baseInterstitial != null) {
                    baseInterstitial.show();
                    return;
                }
                return;
        }
    }
}
