/*
 * Stand-in for the InMobi SDK's internal class com.inmobi.media.ib_2 (the InMobi SDK is not served by
 * Maven Central). With no SDK state behind it, its step has nothing to do.
 */
package com.inmobi.media;

public class ib_2 {
    public static void d(ib_2 self) {
    }
}
