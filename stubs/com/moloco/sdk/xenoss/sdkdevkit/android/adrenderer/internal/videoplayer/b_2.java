/*
 * Stand-in for a Moloco SDK internal video player helper,
 * com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.videoplayer.b_2 (the Moloco SDK is
 * not served by Maven Central), named by the app's merged Function0 d_2. With no SDK behind it
 * there is no video player to create, so the step does nothing.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.videoplayer;

import android.content.Context;

public final class b_2 {
    public static final class a_2 {
        public static Object a(Context context) {
            return kotlin.Unit.INSTANCE;
        }
    }
}
