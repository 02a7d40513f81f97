/*
 * Deferred ad step for CleanManagerActivity. Kind 0 closes the loading dialog and shows the held
 * interstitial. When no ad exists it sets the shared ad state to Close instead, and when showing
 * throws it also runs the pending action. Any other kind resets the ad flow and then sets the
 * state to Close.
 */
package com.syvinor.applock.business.phonemanager.ui;

import ad.helper.openbidding.interstitial.BaseInterstitial;

import android.app.Dialog;
import android.util.Log;

import com.syvinor.applock.ad.AdStateEnum;

import app.state.ObservableValue;

public final class CleanManagerDelayedAction implements Runnable {
    public final CleanManagerActivity activity;
    public final int kind;

    public CleanManagerDelayedAction(CleanManagerActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                Dialog currentDialog = activity.adLoadingDialog;
                ObservableValue adState = activity.adState;
                if (currentDialog != null) { currentDialog.dismiss(); }
                activity.adLoadingDialog = null;
                try {
                    BaseInterstitial ad = activity.interstitialAd;
                    if (ad != null) {
                        ad.show();
                    } else {
                        // With no ad to show, Close is published so observers of the ad state can
                        // move on instead of waiting.
                        adState.setValue(AdStateEnum.Close);
                    }
                } catch (Exception e) {
                    // A failed show is logged and treated like a closed ad: the state becomes
                    // Close, and the stored pending action is taken and cleared before it runs, so
                    // one stored action runs at most once.
                    Log.e(CleanManagerActivity.TAG, "interstitial show failed", e);
                    adState.setValue(AdStateEnum.Close);
                    kotlin.jvm.functions.Function0 continuation = activity.pendingAction;
                    activity.pendingAction = null;
                    if (continuation != null) continuation.invoke();
                }
                break;
            default:
                CleanManagerActivity.Companion companion = CleanManagerActivity.Companion;
                activity.resetAdFlow();
                activity.adState.setValue(AdStateEnum.Close);
                break;
        }
    }
}
