/*
 * Stand-in for the AppLovin AdMob adapter's app open ad (the adapter is not served here). It holds the MAX ad it loads.
 */
package com.google.ads.mediation.applovin;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.ads.MaxAppOpenAd;

public class AppLovinWaterfallAppOpenAd implements MaxAdListener {

    public MaxAppOpenAd d;
}
