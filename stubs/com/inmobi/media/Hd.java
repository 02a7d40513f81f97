/*
 * Stand-in for com.inmobi.media.Hd, an internal class of the InMobi SDK (the SDK is not served by Maven Central).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package com.inmobi.media;

import com.inmobi.ads.InMobiNative;

public class Hd {
    public static Object a(Hd self, InMobiNative ad) {
        return kotlin.Unit.INSTANCE;
    }

    public static Object b(Hd self, InMobiNative ad) {
        return kotlin.Unit.INSTANCE;
    }

    public static Object c(Hd self, InMobiNative ad) {
        return kotlin.Unit.INSTANCE;
    }

    public static Object d(Hd self, InMobiNative ad) {
        return kotlin.Unit.INSTANCE;
    }

    public static Object e(Hd self, InMobiNative ad) {
        return kotlin.Unit.INSTANCE;
    }

    public static Object f(Hd self, InMobiNative ad) {
        return kotlin.Unit.INSTANCE;
    }

    public static Object g(Hd self, InMobiNative ad) {
        return kotlin.Unit.INSTANCE;
    }

    public static Object h(Hd self, InMobiNative ad) {
        return kotlin.Unit.INSTANCE;
    }
}
