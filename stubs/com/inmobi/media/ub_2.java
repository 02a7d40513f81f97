/*
 * Stand-in for an InMobi SDK internal (the InMobi SDK's internals are not served). Nothing is sent.
 */
package com.inmobi.media;

public class ub_2 {
    public static void a(ub_2 helper, String url, String body, String tag) {
    }
}
