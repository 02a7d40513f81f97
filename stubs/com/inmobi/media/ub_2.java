/*
 * Stand-in for com.inmobi.media.ub_2, an internal class of the InMobi SDK (the SDK is not served by Maven Central).
 * It does no library work: its steps change nothing and give Unit or empty values; nothing is sent.
 */
package com.inmobi.media;

public class ub_2 {
    public static Object a(ub_2 self, Of arg) {
        return kotlin.Unit.INSTANCE;
    }

    public static void a(ub_2 helper, String url, String body, String tag) {
    }
}
