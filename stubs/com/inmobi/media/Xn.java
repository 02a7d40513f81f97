/*
 * Stand-in for com.inmobi.media.Xn, an internal class of the InMobi SDK (the SDK is not served by Maven Central).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package com.inmobi.media;

public class Xn {
    public static Object a(Xn self) {
        return kotlin.Unit.INSTANCE;
    }

    public static Object b(Xn self) {
        return kotlin.Unit.INSTANCE;
    }

    public static Object c(Xn self) {
        return kotlin.Unit.INSTANCE;
    }

    public static Object d(Xn self) {
        return kotlin.Unit.INSTANCE;
    }

    public static Object e(Xn self) {
        return kotlin.Unit.INSTANCE;
    }

    public static Object f(Xn self) {
        return kotlin.Unit.INSTANCE;
    }

    public static Object g(Xn self) {
        return kotlin.Unit.INSTANCE;
    }

    public static Object h(Xn self) {
        return kotlin.Unit.INSTANCE;
    }

    public static Object i(Xn self) {
        return kotlin.Unit.INSTANCE;
    }

    public static Object j(Xn self) {
        return kotlin.Unit.INSTANCE;
    }

    public static Object k(Xn self) {
        return kotlin.Unit.INSTANCE;
    }

    public static Object l(Xn self) {
        return kotlin.Unit.INSTANCE;
    }

    public static Object m(Xn self) {
        return kotlin.Unit.INSTANCE;
    }

    public static Object n(Xn self) {
        return kotlin.Unit.INSTANCE;
    }

    public static Object o(Xn self) {
        return kotlin.Unit.INSTANCE;
    }
}
