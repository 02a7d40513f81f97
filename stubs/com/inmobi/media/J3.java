/*
 * Stand-in for the InMobi SDK's internal class com.inmobi.media.J3 (the InMobi SDK is not served by
 * Maven Central). With no SDK state behind it, its step has nothing to do.
 */
package com.inmobi.media;

public class J3 {
    public static void b(s3_2 self) {
    }
}
