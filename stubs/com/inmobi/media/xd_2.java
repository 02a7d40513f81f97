/*
 * Stand-in for com.inmobi.media.xd_2, an internal class of the InMobi SDK (the SDK is not served by Maven Central).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package com.inmobi.media;

public class xd_2 {
    public static Object a(int[] values, f3_2 arg) {
        return kotlin.Unit.INSTANCE;
    }

    public static void a(f3_2 arg, xd_2 self) {
    }
}
