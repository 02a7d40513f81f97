/*
 * Stand-in for com.inmobi.media.bf_2, an internal class of the InMobi SDK (the SDK is not served by Maven Central).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package com.inmobi.media;

import android.view.View;

public class bf_2 {
    public static void a(bf_2 self, View view) {
    }

    public static void b(bf_2 self, View view) {
    }
}
