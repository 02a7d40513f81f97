/*
 * Stand-in for Amazon Publisher Services' web bridge (the APS SDK is not served by Maven Central). No Amazon ad is ever shown, so its deferred calls do nothing.
 */
package com.amazon.aps.ads.util.adview;

public class ApsAdViewWebBridge {
    public static void a(ApsAdViewWebBridge bridge, String message) {
    }
}
