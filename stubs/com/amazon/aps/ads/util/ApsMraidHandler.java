/*
 * Stand-in for Amazon Publisher Services' MRAID handler (the APS SDK is not served by Maven Central). No Amazon ad is ever shown.
 */
package com.amazon.aps.ads.util;

public class ApsMraidHandler {
    public static void e(ApsMraidHandler handler) {
    }
}
