/*
 * Stand-in for com.inmobi.media.Zg, an internal class of the InMobi SDK (the SDK is not served by Maven Central).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package com.inmobi.media;

public class Zg {
    public static Object a() {
        return kotlin.Unit.INSTANCE;
    }

    public static Object b() {
        return kotlin.Unit.INSTANCE;
    }

    public static Object c() {
        return kotlin.Unit.INSTANCE;
    }
}
