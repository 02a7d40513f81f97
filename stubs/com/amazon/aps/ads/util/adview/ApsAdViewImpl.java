/*
 * Stand-in for Amazon Publisher Services' ad view (the APS SDK is not served by Maven Central). No Amazon ad is ever shown, so its deferred callbacks do nothing.
 */
package com.amazon.aps.ads.util.adview;

import android.webkit.ValueCallback;

public class ApsAdViewImpl {
    public static void f(ApsAdViewImpl view, String script) {
    }

    public static void d(ApsAdViewImpl view, String script, ValueCallback<String> callback) {
        if (callback != null) {
            callback.onReceiveValue(null);
        }
    }
}
