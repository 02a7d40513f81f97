/*
 * Stand-in for com.inmobi.media.S5, an internal class of the InMobi SDK (the SDK is not served by Maven Central).
 * It does no library work: its steps change nothing and give Unit or empty values.
 */
package com.inmobi.media;

public class S5 {
    public static Object a(S5 self, Throwable error) {
        return kotlin.Unit.INSTANCE;
    }
}
