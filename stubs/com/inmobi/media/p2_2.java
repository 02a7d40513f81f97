/*
 * Stand-in for com.inmobi.media.p2_2, an internal class of the InMobi SDK (the SDK is not served by Maven Central).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package com.inmobi.media;

import android.widget.RelativeLayout;

public class p2_2 {
    public static void a(p2_2 self, RelativeLayout layout) {
    }
}
