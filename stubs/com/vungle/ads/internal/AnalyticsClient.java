/*
 * Stand-in for the Vungle SDK's internal analytics client (the Vungle SDK is not served by Maven
 * Central). With no SDK behind it, nothing is sent.
 */
package com.vungle.ads.internal;

public class AnalyticsClient {
    public static void a() {
    }
}
