/*
 * Stand-in for the Moloco SDK's internal click handler
 * com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.l_2 (the Moloco SDK is not served
 * by Maven Central). With no ad renderer behind it, a click has nothing to report to.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui;

import android.view.View;

public class l_2 {
    public static void a(l_2 handler, String url, View clicked) {
    }
}
