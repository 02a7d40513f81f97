/*
 * Stand-in for com.inmobi.media.Pl, an internal class of the InMobi SDK (the SDK is not served by Maven Central).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package com.inmobi.media;

public class Pl {
    public static Object j() {
        return kotlin.Unit.INSTANCE;
    }

    public static void a(Fa self) {
    }
}
