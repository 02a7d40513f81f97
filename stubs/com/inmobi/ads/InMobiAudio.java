/*
 * Stand-in for the InMobi SDK's internal class com.inmobi.ads.InMobiAudio (the InMobi SDK is not
 * served by Maven Central). With no SDK state behind it, its step has nothing to do.
 */
package com.inmobi.ads;

public class InMobiAudio {
    public static void a(InMobiAudio self) {
    }
}
