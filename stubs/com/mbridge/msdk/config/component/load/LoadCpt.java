/*
 * Stand-in for a Mintegral (mbridge) SDK load component (the mbridge SDK's internals are not served). No mbridge ad is ever loaded.
 */
package com.mbridge.msdk.config.component.load;

public class LoadCpt {
    public static void f(LoadCpt component, String message) {
    }
}
