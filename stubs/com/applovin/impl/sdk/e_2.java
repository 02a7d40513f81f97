/*
 * Stand-in for an AppLovin SDK internal file cache listener (the AppLovin SDK's internals are not served).
 */
package com.applovin.impl.sdk;

public class e_2 {
    public static void d(e_2 listener, d_2.a_2 event) {
    }
}
