/*
 * Stand-in for com.applovin.impl.sdk.b_2, an internal class of the AppLovin SDK (the SDK is not served by Maven Central).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package com.applovin.impl.sdk;

public class b_2 {
    public static void a(b_2 self) {
    }
}
