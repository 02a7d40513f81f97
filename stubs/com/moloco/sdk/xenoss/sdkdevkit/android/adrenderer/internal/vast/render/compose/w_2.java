/*
 * Stand-in for a Moloco SDK internal VAST renderer animation (the Moloco SDK's internals are not served).
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose;

import android.animation.ValueAnimator;

public class w_2 {

    public static void a(w_2 renderer, ValueAnimator animator) {
    }
}
