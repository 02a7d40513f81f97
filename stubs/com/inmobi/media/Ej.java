/*
 * Stand-in for com.inmobi.media.Ej, an internal class of the InMobi SDK (the SDK is not served by Maven Central).
 * It does no library work: its steps change nothing and give Unit or empty values.
 */
package com.inmobi.media;

public class Ej {

    public static void a(Ej self) {
    }
}
