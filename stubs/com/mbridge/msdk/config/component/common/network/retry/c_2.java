/*
 * Stand-in for com.mbridge.msdk.config.component.common.network.retry.c_2, an internal class of the Mintegral SDK (the SDK is not served by Maven Central).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package com.mbridge.msdk.config.component.common.network.retry;

public class c_2 {
    public void b() {
    }
}
