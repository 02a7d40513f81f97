/*
 * Stand-in for com.inmobi.media.l1_2, an internal class of the InMobi SDK (the SDK is not served by Maven Central).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package com.inmobi.media;

public class l1_2 {
    public static Object a(n1_2 self, X arg) {
        return kotlin.Unit.INSTANCE;
    }
}
