/*
 * Stand-in for com.inmobi.media.t2_2, an internal class of the InMobi SDK (the SDK is not served by Maven Central).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package com.inmobi.media;

public class t2_2 {
    public static void a(t2_2 self, Ej ej, int state) {
    }

    public static Object a(t2_2 self, B6 arg) {
        return kotlin.Unit.INSTANCE;
    }

    public static void e(t2_2 self) {
    }
}
