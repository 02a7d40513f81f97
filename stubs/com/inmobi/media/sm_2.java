/*
 * Stand-in for com.inmobi.media.sm_2, an internal class of the InMobi SDK (the SDK is not served by Maven Central).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package com.inmobi.media;

public class sm_2 {
    public static Object a(sm_2 self, f3_2 arg) {
        return kotlin.Unit.INSTANCE;
    }
}
