/*
 * Stand-in for AppLovin's full-screen ad view observer (the AppLovin SDK's internals are not served).
 */
package com.applovin.adview;

public class AppLovinFullscreenAdViewObserver {
}
