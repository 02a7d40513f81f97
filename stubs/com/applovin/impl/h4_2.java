/*
 * Stand-in for an AppLovin SDK internal ad loader (the AppLovin SDK's internals are not served). It loads nothing and runs the completion at once.
 */
package com.applovin.impl;

public class h4_2 {
    public static void d(h4_2 loader, String adUnitId, Runnable onComplete) {
        if (onComplete != null) {
            onComplete.run();
        }
    }
}
