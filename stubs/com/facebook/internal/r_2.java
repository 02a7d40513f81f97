/*
 * Stand-in for com.facebook.internal.r_2, an internal class of the Facebook SDK (the SDK is not served by Maven Central).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package com.facebook.internal;

public class r_2 {
    public void onCompleted() {
    }
}
