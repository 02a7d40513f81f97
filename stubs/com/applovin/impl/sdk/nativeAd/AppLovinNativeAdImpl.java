/*
 * Stand-in for AppLovin's native ad (the AppLovin SDK's internals are not served).
 */
package com.applovin.impl.sdk.nativeAd;

public class AppLovinNativeAdImpl {
}
