/*
 * Stand-in for the InMobi SDK's internal class com.inmobi.media.p2_2 (the InMobi SDK is not served
 * by Maven Central). With no SDK state behind it, its step has nothing to do.
 */
package com.inmobi.media;

import android.widget.RelativeLayout;

public class p2_2 {
    public static void a(p2_2 self) {
    }

    public static void a(p2_2 self, RelativeLayout layout) {
    }
}
