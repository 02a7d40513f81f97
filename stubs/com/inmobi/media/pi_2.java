/*
 * Stand-in for com.inmobi.media.pi_2, an internal class of the InMobi SDK (the SDK is not served by Maven Central).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package com.inmobi.media;

public class pi_2 {
    public static Object a(qi_2 item) {
        return kotlin.Unit.INSTANCE;
    }

    public static Object c() {
        return kotlin.Unit.INSTANCE;
    }
}
