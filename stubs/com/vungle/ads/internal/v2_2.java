/*
 * Stand-in for com.vungle.ads.internal.v2_2, an internal class of the Vungle SDK (the SDK is not served by Maven Central).
 * It does no library work: its steps change nothing; nothing is loaded.
 */
package com.vungle.ads.internal;

import android.content.Context;
import kotlin.Lazy;

public class v2_2 {
    public static void a(v2_2 watcher) {
    }

    public static void a(v2_2 helper, Context context, String placementId, Lazy<?> dependency) {
    }
}
