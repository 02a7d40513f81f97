/*
 * Stand-in for AppLovin's ad web view controller (the AppLovin SDK's internals are not served). No AppLovin ad is ever shown, so its deferred calls do nothing.
 */
package com.applovin.impl.adview;

import android.view.MotionEvent;
import android.webkit.WebView;
import com.applovin.sdk.AppLovinAd;

public class a_2 {

    public static void a(a_2 controller, MotionEvent event) {
    }

    public static void s(a_2 controller, WebView webView) {
    }

    public static void o(a_2 controller, AppLovinAd ad) {
    }

    public static void n(a_2 controller, String script, String tag) {
    }
}
