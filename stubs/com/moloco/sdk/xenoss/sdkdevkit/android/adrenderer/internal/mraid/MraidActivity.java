/*
 * Stand-in for the Moloco SDK's internal class
 * com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidActivity (the Moloco SDK
 * is not served by Maven Central). With no ad renderer or bidder behind it, each step does nothing
 * and gives Unit.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid;

import androidx.activity.result.ActivityResult;

import kotlin.Unit;

public class MraidActivity {
    public static final Step d = new Step();

    public static final class Step {
        public Object a(Object value) {
            return Unit.INSTANCE;
        }
    }

    public static void a(MraidActivity activity, ActivityResult result) {
    }
}
