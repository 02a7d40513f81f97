/*
 * Stand-in for an InMobi SDK internal helper, com.inmobi.media.r_2 (the InMobi SDK is not served by
 * Maven Central), named by the app's merged Function0 d_2. Without the SDK there is nothing to set
 * up for the context, so the step does nothing.
 */
package com.inmobi.media;

import android.content.Context;

public final class r_2 {
    public static Object a(Context context) {
        return kotlin.Unit.INSTANCE;
    }
}
