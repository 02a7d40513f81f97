/*
 * Two steps of the usage stats interstitial flow, chosen by variant and applied to fields of
 * UsageStatsFeature. Variant 0 closes the notice dialog and shows an interstitial if one is
 * loaded. Any other variant resets the flow: noticeShown and awaitingAd become false,
 * timeoutRunnable is removed from the handler, and the dialog is closed and cleared.
 */
package com.syvinor.applock.feature.usagestats;

import ad.helper.openbidding.interstitial.BaseInterstitial;

import android.app.Dialog;

public final class UsageStatsDismissTask implements Runnable {
    public final int variant;
    public final UsageStatsFeature feature;

    public UsageStatsDismissTask(UsageStatsFeature usageStatsFeature, int variant) {
        this.variant = variant;
        this.feature = usageStatsFeature;
    }

    @Override // java.lang.Runnable
    public final void run() {
        UsageStatsFeature usageStatsFeature = this.feature;
        switch (this.variant) {
            case 0:
                Dialog dialog = usageStatsFeature.noticeDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                usageStatsFeature.noticeDialog = null;
                BaseInterstitial baseInterstitial = usageStatsFeature.interstitialAd;
                if (baseInterstitial != null) {
                    baseInterstitial.show();
                    return;
                }
                return;
            default:
                usageStatsFeature.noticeShown = false;
                // Removing the timeout here means it cannot fire after this reset.
                usageStatsFeature.handler.removeCallbacks(usageStatsFeature.timeoutRunnable);
                usageStatsFeature.awaitingAd = false;
                Dialog dialog2 = usageStatsFeature.noticeDialog;
                if (dialog2 != null) {
                    dialog2.dismiss();
                }
                usageStatsFeature.noticeDialog = null;
                return;
        }
    }
}
