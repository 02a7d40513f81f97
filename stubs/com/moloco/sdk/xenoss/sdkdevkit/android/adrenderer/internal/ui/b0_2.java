/*
 * Stand-in for the Moloco SDK's internal class
 * com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.b0_2 (the Moloco SDK is not
 * served by Maven Central). With no ad renderer or bidder behind it, each step does nothing and
 * gives Unit.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui;

import kotlin.Unit;

public class b0_2 {
    public static final Step a = new Step();

    public static final class Step {
        public Object a(String value) {
            return Unit.INSTANCE;
        }
    }
}
