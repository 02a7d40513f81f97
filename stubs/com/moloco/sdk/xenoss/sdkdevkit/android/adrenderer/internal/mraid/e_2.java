/*
 * Stand-in for the Moloco SDK's internal class
 * com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.e_2 (the Moloco SDK is not
 * served by Maven Central). With no ad renderer or bidder behind it, each step does nothing and
 * gives Unit.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid;

import kotlin.Unit;

public class e_2 {
    public static Object b(String value) {
        return Unit.INSTANCE;
    }
    public static Object a(Object value) {
        return Unit.INSTANCE;
    }
}
