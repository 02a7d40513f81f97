/*
 * Stand-in for the Moloco SDK's MRAID ad activity (the Moloco SDK's internals are not served). No Moloco ad is ever shown.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid;

import androidx.activity.result.ActivityResult;

public class MraidActivity {

    public static void a(MraidActivity activity, ActivityResult result) {
    }
}
