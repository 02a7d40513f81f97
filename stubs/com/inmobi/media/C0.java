/*
 * Stand-in for the InMobi SDK's internal class com.inmobi.media.C0 (the InMobi SDK is not served
 * by Maven Central). With no SDK state behind it, its step has nothing to do.
 */
package com.inmobi.media;

public class C0 {
    public static void a(C0 self) {
    }

    public static void b(C0 self) {
    }
}
