/*
 * Stand-in for AppLovin's ad view event listener (the AppLovin SDK is not served here).
 */
package com.applovin.adview;

public interface AppLovinAdViewEventListener {
}
