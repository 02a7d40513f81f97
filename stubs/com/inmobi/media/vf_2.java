/*
 * Stand-in for com.inmobi.media.vf_2, an internal class of the InMobi SDK (the SDK is not served by Maven Central).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package com.inmobi.media;

public class vf_2 {
    public static Object a(vf_2 self) {
        return kotlin.Unit.INSTANCE;
    }

    public static Object b(vf_2 self) {
        return kotlin.Unit.INSTANCE;
    }

    public static Object c(vf_2 self) {
        return kotlin.Unit.INSTANCE;
    }

    public static Object d(vf_2 self) {
        return kotlin.Unit.INSTANCE;
    }

    public static Object e(vf_2 self) {
        return kotlin.Unit.INSTANCE;
    }

    public static Object f(vf_2 self) {
        return kotlin.Unit.INSTANCE;
    }

    public static Object g(vf_2 self) {
        return kotlin.Unit.INSTANCE;
    }

    public static Object h(vf_2 self) {
        return kotlin.Unit.INSTANCE;
    }
}
