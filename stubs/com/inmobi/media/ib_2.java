/*
 * Stand-in for com.inmobi.media.ib_2, an internal class of the InMobi SDK (the SDK is not served by Maven Central).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package com.inmobi.media;

import android.content.Context;

public class ib_2 {
    public static Object a(ib_2 self, B6 arg) {
        return kotlin.Unit.INSTANCE;
    }

    public static void a(ib_2 self, i1_2 arg, Context context) {
    }

    public static void a(ib_2 self, Ej arg, Context context) {
    }

    public static void a(Ej ej, ib_2 self, int state) {
    }

    public static void a(ib_2 self) {
    }

    public static void b(ib_2 self) {
    }

    public static void c(ib_2 self) {
    }

    public static void e(ib_2 self) {
    }

    public static void d(ib_2 self) {
    }
}
