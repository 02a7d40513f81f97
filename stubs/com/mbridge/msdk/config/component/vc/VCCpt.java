/*
 * Stand-in for a Mintegral (mbridge) SDK video component (the mbridge SDK's internals are not served).
 */
package com.mbridge.msdk.config.component.vc;

public class VCCpt {
    public static void f(VCCpt component) {
    }
}
