/*
 * Stand-in for Amazon Publisher Services' network manager (the APS SDK is not served by Maven Central). Nothing is sent.
 */
package com.amazon.aps.shared.util;

public class APSNetworkManager {
    public static void a(APSNetworkManager manager, String url, String body, String tag) {
    }
}
