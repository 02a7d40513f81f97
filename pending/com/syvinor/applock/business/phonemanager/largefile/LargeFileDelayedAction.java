/*
 * Deferred step for LargeFileActivity, with kind choosing the work. Kind 0 ends the ad flow. Any
 * other kind closes the ad notice dialog, if one is open, and then shows the held interstitial, if
 * one exists.
 */
package com.syvinor.applock.business.phonemanager.largefile;

import ad.helper.openbidding.interstitial.BaseInterstitial;

import android.app.Dialog;

public final class LargeFileDelayedAction implements Runnable {
    public final LargeFileActivity activity;
    public final int kind;

    public LargeFileDelayedAction(LargeFileActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                LargeFileActivity.Companion companion = LargeFileActivity.Companion;
                activity.finishAdFlow();
                break;
            default:
                Dialog dialog = activity.adNoticeDialog;
                if (dialog != null) { dialog.dismiss(); }
                // The field is cleared even when it was already null, so after this runs the
                // activity holds no reference to a dismissed notice dialog.
                activity.adNoticeDialog = null;
                BaseInterstitial interstitial = activity.interstitialAd;
                if (interstitial != null) { interstitial.show(); }
                break;
        }
    }
}
