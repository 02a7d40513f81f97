/*
 * Stand-in for com.inmobi.media.U7, an internal class of the InMobi SDK (the SDK is not served by Maven Central).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package com.inmobi.media;

public class U7 {
    public static Object a(Hg self, Ej arg) {
        return kotlin.Unit.INSTANCE;
    }
}
