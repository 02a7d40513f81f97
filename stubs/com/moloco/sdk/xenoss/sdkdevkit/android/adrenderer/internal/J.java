/*
 * Stand-in for the Moloco SDK's internal class
 * com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.J (the Moloco SDK is not served by
 * Maven Central). With no ad renderer behind it, its step has nothing to do.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal;

public class J {
    public static final Holder c = new Holder();

    public static final class Holder {
        public final Step a = new Step();
    }

    public static final class Step {
        public void a(J target) {
        }
    }
}
