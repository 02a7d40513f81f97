/*
 * Stand-in for an AppLovin SDK internal error reporter (the AppLovin SDK's internals are not served). Nothing is reported.
 */
package com.applovin.impl;

public class s1_2 {
    public static void e(s1_2 reporter, String tag, String message, Throwable throwable) {
    }
}
