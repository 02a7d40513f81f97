/*
 * Stand-in for the Moloco SDK's internal class
 * com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.blur.b_2 (the
 * Moloco SDK is not served by Maven Central). With no SDK state behind it, its step has nothing to
 * do.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.blur;

public class b_2 {
    public static void c(b_2 self) {
    }
}
