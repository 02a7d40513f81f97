/*
 * Stand-in for the AppLovin AdMob adapter's initializer (the adapter is not served here).
 */
package com.google.ads.mediation.applovin;

public class AppLovinInitializer {
    public interface OnInitializeSuccessListener {
        void onInitializeSuccess();
    }
}
