/*
 * Stand-in for the Moloco SDK's VAST ad activity (the Moloco SDK's internals are not served). No Moloco ad is ever shown.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast;

import androidx.activity.result.ActivityResult;

public class VastActivity {

    public static void a(VastActivity activity, ActivityResult result) {
    }
}
