/*
 * Stand-in for com.inmobi.media.y7_2, an internal class of the InMobi SDK (the SDK is not served by Maven Central).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package com.inmobi.media;

public class y7_2 {
    public static Object a() {
        return kotlin.Unit.INSTANCE;
    }

    public static Object c() {
        return kotlin.Unit.INSTANCE;
    }

    public static Object d() {
        return kotlin.Unit.INSTANCE;
    }

    public static Object e() {
        return kotlin.Unit.INSTANCE;
    }

    public static Object f() {
        return kotlin.Unit.INSTANCE;
    }
}
