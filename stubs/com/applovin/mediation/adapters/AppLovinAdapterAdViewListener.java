/*
 * Stand-in for AppLovin's mediation ad view listener (the AppLovin SDK's internals are not served). No AppLovin ad is ever shown.
 */
package com.applovin.mediation.adapters;

import com.applovin.sdk.AppLovinAd;

public class AppLovinAdapterAdViewListener {

    public static void a(AppLovinAdapterAdViewListener listener, AppLovinAd ad) {
    }
}
