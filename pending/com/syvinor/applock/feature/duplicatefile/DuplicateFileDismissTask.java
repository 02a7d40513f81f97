/*
 * Runnable for DuplicateFileFeature's ad handling, picked by kind. Kind 0 calls finishAdFlow. Any
 * other kind dismisses and clears adDialog, then shows interstitialAd when one is set.
 */
package com.syvinor.applock.feature.duplicatefile;

import ad.helper.openbidding.interstitial.BaseInterstitial;

import android.app.Dialog;

public final class DuplicateFileDismissTask implements Runnable {
    public final int kind;
    public final DuplicateFileFeature feature;

    public DuplicateFileDismissTask(DuplicateFileFeature duplicateFileFeature, int kind) {
        this.kind = kind;
        this.feature = duplicateFileFeature;
    }

    @Override
    public final void run() {
        int i = this.kind;
        DuplicateFileFeature feature = this.feature;
        switch (i) {
            case 0:
                DuplicateFileFeature.Companion companion = DuplicateFileFeature.Companion;
                feature.finishAdFlow();
                return;
            default:
                Dialog dialog = feature.adDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The field is cleared even when it was already null, so a later run finds no
                // dialog to dismiss.
                feature.adDialog = null;
                BaseInterstitial baseInterstitial = feature.interstitialAd;
                // With no interstitial held, the task ends once the dialog is gone; the dialog
                // step runs whether or not an ad follows.
                if (baseInterstitial == null) {
                    return;
                }
                baseInterstitial.show();
                return;
        }
    }
}
