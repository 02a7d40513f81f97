/*
 * Stand-in for an AppLovin SDK internal request helper (the AppLovin SDK's internals are not served). Nothing is sent.
 */
package com.applovin.impl;

public class j_2 {
    public static final class b_2 {
    }

    public static void a(j_2 helper, b_2 request, String url, String body) {
    }
}
