/*
 * Two steps of the interstitial ad flow of LannoNexFeature, applied by reading and writing that
 * activity's fields directly. Variant 0 closes the notice dialog and then shows the interstitial
 * if one is loaded. Any other variant cancels the flow: it stops the pending timeout, marks
 * nothing as waiting to show, and closes the dialog without showing an ad.
 */
package com.syvinor.applock.feature.lannonex;

import ad.helper.openbidding.interstitial.BaseInterstitial;

import android.app.Dialog;

/**
 * Runs one of two dialog and ad steps for LannoNexFeature, chosen by variant.
 */
public final class LannoNexDismissTask implements Runnable {
    public final int variant;
    public final LannoNexFeature feature;

    public LannoNexDismissTask(LannoNexFeature lannoNexFeature, int i) {
        this.variant = i;
        this.feature = lannoNexFeature;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.variant;
        LannoNexFeature lannoNexFeature = this.feature;
        switch (i) {
            case 0:
                Dialog dialog = lannoNexFeature.adNoticeDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The dialog field is cleared before the ad is shown, so a later step finds null
                // and skips its dismiss.
                lannoNexFeature.adNoticeDialog = null;
                BaseInterstitial baseInterstitial = lannoNexFeature.interstitialAd;
                if (baseInterstitial != null) {
                    baseInterstitial.show();
                    return;
                }
                return;
            default:
                LannoNexFeature.Companion companion = LannoNexFeature.Companion;
                // Removing adTimeoutTask from the handler keeps the timeout from firing after this
                // cancel.
                lannoNexFeature.handler.removeCallbacks(lannoNexFeature.adTimeoutTask);
                lannoNexFeature.pendingShow = false;
                Dialog dialog2 = lannoNexFeature.adNoticeDialog;
                if (dialog2 != null) {
                    dialog2.dismiss();
                }
                lannoNexFeature.adNoticeDialog = null;
                return;
        }
    }
}
