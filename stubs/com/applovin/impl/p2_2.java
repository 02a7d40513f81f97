/*
 * Stand-in for an AppLovin full-screen ad presenter (the AppLovin SDK's internals are not served). No AppLovin ad is ever shown.
 */
package com.applovin.impl;

import android.app.Activity;
import android.view.ViewGroup;
import com.applovin.adview.AppLovinFullscreenAdViewObserver;

public class p2_2 {

    public static void d(p2_2 presenter, Activity activity, AppLovinFullscreenAdViewObserver observer, ViewGroup container) {
    }
}
