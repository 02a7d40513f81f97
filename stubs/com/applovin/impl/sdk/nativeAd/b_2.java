/*
 * Stand-in for AppLovin's native ad loader (the AppLovin SDK's internals are not served). No AppLovin ad is ever loaded.
 */
package com.applovin.impl.sdk.nativeAd;

public class b_2 {
    public static void e(b_2 loader, AppLovinNativeAdImpl ad) {
    }
}
