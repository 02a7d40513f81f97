/*
 * Stand-in for an AppLovin SDK internal custom-tabs controller (the AppLovin SDK's internals are not served). No AppLovin ad is ever shown.
 */
package com.applovin.impl;

import android.app.Activity;
import android.net.Uri;
import androidx.browser.customtabs.i0_2;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl;
import java.util.List;

public class g1_2 {

    public static void a(g1_2 controller, List<?> urls, i0_2 session) {
    }

    public static void b(g1_2 controller, h1_2 helper, i0_2 session) {
    }

    public static void c(g1_2 controller, AppLovinNativeAdImpl ad, Activity activity, Uri uri) {
    }

    public static void d(g1_2 controller, com.applovin.impl.adview.a_2 adView, Activity activity, Uri uri) {
    }
}
