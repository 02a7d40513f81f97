/*
 * Stand-in for the InMobi SDK's internal class com.inmobi.media.Ej (the InMobi SDK is not served
 * by Maven Central). With no SDK state behind it, its step has nothing to do.
 */
package com.inmobi.media;

public class Ej {
    public static void a(Ej self) {
    }
}
