/*
 * Stand-in for the interstitial callback of the Bidmad (prilatec) ads SDK, whose listener class is
 * not in the tree and not served by a registry. Every callback does nothing unless overridden.
 */
package com.prilatec.sdk.interstitial;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;

public abstract class InterstitialListener {
    public void onLoadAd(BMAdInfo adInfo) {
    }

    public void onLoadFailAd(BMAdError error) {
    }

    public void onShowAd(BMAdInfo adInfo) {
    }

    public void onShowFailAd(BMAdError error, BMAdInfo adInfo) {
    }

    public void onCloseAd(BMAdInfo adInfo) {
    }

    public void onClickAd(BMAdInfo adInfo) {
    }
}
