/*
 * Stand-in for a Mintegral (mbridge) SDK internal settings loader (the mbridge SDK's internals are not served). It loads nothing.
 */
package com.mbridge.msdk.setting;

public class i_2 {
    public static void a(String appId, i_2 loader) {
    }
}
