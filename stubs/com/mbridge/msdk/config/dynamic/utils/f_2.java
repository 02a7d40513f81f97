/*
 * Stand-in for the Mintegral SDK's internal class com.mbridge.msdk.config.dynamic.utils.f_2 (the
 * Mintegral SDK is not served by Maven Central). With no SDK state behind it, its step has nothing
 * to do.
 */
package com.mbridge.msdk.config.dynamic.utils;

public class f_2 {
    public static void a(f_2 self) {
    }
}
