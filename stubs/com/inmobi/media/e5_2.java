/*
 * Stand-in for the InMobi SDK's internal class com.inmobi.media.e5_2 (the InMobi SDK is not served
 * by Maven Central). With no SDK state behind it, its step has nothing to do.
 */
package com.inmobi.media;

public class e5_2 {
    public static void a(e5_2 self) {
    }
}
