/*
 * Stand-in for AppLovin's ad interface (the AppLovin SDK is not served here).
 */
package com.applovin.sdk;

public interface AppLovinAd {
}
