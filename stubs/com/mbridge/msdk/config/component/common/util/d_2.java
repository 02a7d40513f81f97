/*
 * Stand-in for an internal helper of the Mintegral (mbridge) SDK, which no registry serves. With
 * no SDK state behind it, its step has nothing to do.
 */
package com.mbridge.msdk.config.component.common.util;

public class d_2 {
    public static void d() {
    }
}
