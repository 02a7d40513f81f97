/*
 * Stand-in for a Vungle SDK internal (the Vungle SDK's internals are not served). Nothing is loaded.
 */
package com.vungle.ads.internal;

import android.content.Context;
import kotlin.Lazy;

public class v2_2 {

    public static void a(v2_2 helper, Context context, String placementId, Lazy<?> dependency) {
    }
}
