/*
 * Stand-in for an internal helper of the Vungle SDK (not served by Maven Central). With no SDK
 * behind it, its step has nothing to do.
 */
package com.vungle.ads.internal.util;

public class p_2 {
    public static void a(String value, Object callback) {
    }
}
