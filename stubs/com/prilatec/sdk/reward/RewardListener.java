/*
 * Stand-in for the rewarded-ad callback of the Bidmad (prilatec) ads SDK, whose listener class is
 * not in the tree and not served by a registry. Every callback does nothing unless overridden.
 */
package com.prilatec.sdk.reward;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;

public abstract class RewardListener {
    public void onLoadAd(BMAdInfo adInfo) {
    }

    public void onLoadFailAd(BMAdError error) {
    }

    public void onShowAd(BMAdInfo adInfo) {
    }

    public void onShowFailAd(BMAdError error, BMAdInfo adInfo) {
    }

    public void onSkipAd(BMAdInfo adInfo) {
    }

    public void onCompleteAd(BMAdInfo adInfo) {
    }

    public void onClickAd(BMAdInfo adInfo) {
    }

    public void onCloseAd(BMAdInfo adInfo) {
    }
}
