/*
 * Stand-in for AppLovin's ad view (the AppLovin SDK is not served here).
 */
package com.applovin.adview;

public class AppLovinAdView {
}
