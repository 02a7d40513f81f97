/*
 * Stand-in for the InMobi SDK's internal class com.inmobi.media.w6_2 (the InMobi SDK is not served by
 * Maven Central). With no SDK state behind it, its step has nothing to do.
 */
package com.inmobi.media;

public class w6_2 {
    public static void a(w6_2 self) {
    }
}
