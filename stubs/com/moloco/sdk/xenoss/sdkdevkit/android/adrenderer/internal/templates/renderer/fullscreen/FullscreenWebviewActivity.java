/*
 * Stand-in for the Moloco SDK's internal class
 * com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.fullscreen.FullscreenWebviewActivity
 * (the Moloco SDK is not served by Maven Central). With no ad renderer or bidder behind it, each
 * step does nothing and gives Unit.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.fullscreen;

import kotlin.Unit;

public class FullscreenWebviewActivity {
    public static Object a(Object value) {
        return Unit.INSTANCE;
    }
}
