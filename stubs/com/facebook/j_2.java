/*
 * Stand-in for com.facebook.j_2, an internal class of the Facebook SDK (the SDK is not served by Maven Central).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package com.facebook;

public class j_2 {
    public void a() {
    }
}
