/*
 * Stand-in for the InMobi SDK's internal class com.inmobi.media.t2_2 (the InMobi SDK is not served by
 * Maven Central). With no SDK state behind it, its step has nothing to do.
 */
package com.inmobi.media;

public class t2_2 {
    public static void e(t2_2 self) {
    }
}
