/*
 * Stand-in for com.inmobi.media.n1_2, an internal class of the InMobi SDK (the SDK is not served by Maven Central).
 * It does no library work: its steps change nothing and give Unit or empty values.
 */
package com.inmobi.media;

public class n1_2 {
    public static void a(n1_2 self, Ej arg) {
    }

    public static void a(n1_2 self, tm_2 arg) {
    }
}
