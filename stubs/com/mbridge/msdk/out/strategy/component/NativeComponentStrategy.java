/*
 * Stand-in for the Mintegral SDK's internal class
 * com.mbridge.msdk.out.strategy.component.NativeComponentStrategy (the Mintegral SDK is not served
 * by Maven Central). With no SDK state behind it, its step has nothing to do.
 */
package com.mbridge.msdk.out.strategy.component;

public class NativeComponentStrategy {
    public static void b(NativeComponentStrategy self) {
    }
}
