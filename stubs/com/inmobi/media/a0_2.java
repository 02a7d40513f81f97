/*
 * Stand-in for com.inmobi.media.a0_2, an internal class of the InMobi SDK (the SDK is not served by Maven Central).
 * It does no library work: its steps change nothing and give Unit or empty values.
 */
package com.inmobi.media;

public class a0_2 {
    public static Object a(a0_2 self, X arg) {
        return kotlin.Unit.INSTANCE;
    }
}
