/*
 * Stand-in for the Mintegral SDK's ComponentWebView (the Mintegral SDK is not served by Maven
 * Central). With no ad loaded, a click has nothing to open.
 */
package com.mbridge.msdk.config.dynamic.baseview.webview;

import android.view.View;

public class ComponentWebView {
    public static void a(ComponentWebView webView, View view) {
    }
}
