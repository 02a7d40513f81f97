/*
 * Stand-in for the Moloco SDK's internal class
 * com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.j_2 (the Moloco SDK is not
 * served by Maven Central). With no ad renderer or bidder behind it, each step does nothing and
 * gives Unit.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media;

import kotlin.Unit;

public class j_2 {
    public static Object b(java.io.File file) {
        return Unit.INSTANCE;
    }
}
