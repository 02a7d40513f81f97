/*
 * Stand-in for Amazon Publisher Services' interstitial activity (the APS SDK is not served by Maven Central). No Amazon ad is ever shown.
 */
package com.amazon.aps.ads.activity;

public class ApsInterstitialActivity {
    public static void a(ApsInterstitialActivity activity) {
    }
}
