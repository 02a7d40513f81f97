/*
 * Stand-in for AppLovin's full-screen ad activity (the AppLovin SDK's internals are not served). No AppLovin ad is ever shown, so its deferred calls do nothing.
 */
package com.applovin.adview;

import com.applovin.impl.p2_2;

public class AppLovinFullscreenActivity {

    public static void e(AppLovinFullscreenActivity activity, long delayMillis) {
    }

    public static void f(AppLovinFullscreenActivity activity, p2_2 presenter) {
    }

    public static void d(AppLovinFullscreenActivity activity) {
    }
}
