/*
 * Stand-in for com.mbridge.msdk.config.component.asy.AsyCpt, an internal class of the Mintegral SDK (the SDK is not served by Maven Central).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package com.mbridge.msdk.config.component.asy;

public class AsyCpt {
    public static void f(AsyCpt self) {
    }
}
