/*
 * Stand-in for com.inmobi.media.N0, an internal class of the InMobi SDK (the SDK is not served by Maven Central).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package com.inmobi.media;

import android.app.Activity;
import android.view.View;

public class N0 {
    public static void a(N0 self, View view, long timestamp, boolean flag, oj_2 listener) {
    }

    public static void a(N0 self, Activity activity, long timestamp, boolean flag, oj_2 listener) {
    }

    public static void a(N0 self) {
    }
}
