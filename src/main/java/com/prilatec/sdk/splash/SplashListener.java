/*
 * Receives final splash results; both methods are no-ops by default, so subclasses override only
 * what they need.
 */
package com.prilatec.sdk.splash;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.customrenderedad.BMCustomRenderedAdData;

public abstract class SplashListener {

    public void onLoadAd(BMCustomRenderedAdData adData, BMAdInfo adInfo) {
        return;
    }

    public void onLoadFailAd(BMAdError error) {
        return;
    }
}
