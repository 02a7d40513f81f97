/*
 * Stand-in for an AppLovin SDK internal ad controller (the AppLovin SDK's internals are not served). No AppLovin ad is ever shown.
 */
package com.applovin.impl;

import android.app.Activity;

public class a1_2 {

    public static void b(a1_2 controller, w0_2<?> item, Activity activity) {
    }
}
