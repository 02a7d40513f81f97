/*
 * Stand-in for com.applovin.impl.sdk.network.b_2, an internal class of the AppLovin SDK (the SDK is not served by Maven Central).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package com.applovin.impl.sdk.network;

public class b_2 {
    public static void d(b_2 self) {
    }
}
