/*
 * Stand-in for the InMobi SDK's internal class com.inmobi.media.Aq (the InMobi SDK is not served
 * by Maven Central). With no SDK state behind it, its step has nothing to do.
 */
package com.inmobi.media;

public class Aq {
    public static void a(Aq self) {
    }
}
