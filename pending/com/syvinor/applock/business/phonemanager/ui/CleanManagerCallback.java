/*
 * Kotlin no-argument callback bound to CleanManagerActivity, with kind choosing the action. Kinds
 * 0 and 1 both restart the ad flow, and kind 2 finishes the activity. Any other kind either shows
 * an interstitial that is already loaded or starts loading a new one. Every branch returns Unit.
 */
package com.syvinor.applock.business.phonemanager.ui;

import ad.helper.openbidding.interstitial.BidmadInterstitialAd;

import com.syvinor.applock.ad.AdStateEnum;

import app.ads.banner.AdZoneResolver;
import kotlin.Unit;

public final class CleanManagerCallback implements kotlin.jvm.functions.Function0 {
    public final CleanManagerActivity activity;
    public final int kind;

    public CleanManagerCallback(CleanManagerActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                CleanManagerActivity.Companion companion = CleanManagerActivity.Companion;
                activity.restartAdFlow();
                return Unit.INSTANCE;
            case 1:
                CleanManagerActivity.Companion companion2 = CleanManagerActivity.Companion;
                activity.restartAdFlow();
                return Unit.INSTANCE;
            case 2:
                CleanManagerActivity.Companion companion3 = CleanManagerActivity.Companion;
                activity.finish();
                return Unit.INSTANCE;
            default:
                CleanManagerActivity.Companion companion4 = CleanManagerActivity.Companion;
                // Nothing is shown or loaded once the activity is finishing or destroyed, so a
                // late callback cannot touch a dead window.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    if (activity.adState.getValue() == AdStateEnum.Loaded
                            && activity.interstitialAd != null) {
                        // A loaded ad is shown only when a show was requested; the flag is cleared
                        // first, so one request shows the ad at most once.
                        if (activity.pendingShow) {
                            activity.pendingShow = false;
                            activity.showInterstitial();
                        }
                    } else {
                        // Reached when the state is not Loaded or no ad is held; a new ad for the
                        // generic interstitial zone is built, and its listener receives both the
                        // activity and this ad.
                        BidmadInterstitialAd ad = new BidmadInterstitialAd(
                                activity,
                                AdZoneResolver.interstitialGeneric(activity));
                        ad.setListener(new CleanManagerInterstitialListener(activity, ad));
                        ad.load();
                        // The new ad replaces any previous one in the field right after loading
                        // starts, so a later callback can find it once the state becomes Loaded.
                        activity.interstitialAd = ad;
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
