/*
 * Stand-in for com.inmobi.media.Ld, an internal class of the InMobi SDK (the SDK is not served by Maven Central).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package com.inmobi.media;

public class Ld {
    public static Object a(Ld self) {
        return kotlin.Unit.INSTANCE;
    }

    public static Object b(Ld self) {
        return kotlin.Unit.INSTANCE;
    }

    public static Object c(Ld self) {
        return kotlin.Unit.INSTANCE;
    }

    public static Object d(Ld self) {
        return kotlin.Unit.INSTANCE;
    }

    public static Object e(Ld self) {
        return kotlin.Unit.INSTANCE;
    }
}
