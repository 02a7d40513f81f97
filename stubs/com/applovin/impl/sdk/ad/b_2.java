/*
 * Stand-in for an AppLovin SDK internal ad view helper (the AppLovin SDK's internals are not served). No AppLovin ad is ever shown.
 */
package com.applovin.impl.sdk.ad;

import android.view.MotionEvent;
import com.applovin.impl.j5_2;

public class b_2 {

    public static Object s(b_2 adView, MotionEvent event, j5_2 click) {
        return null;
    }

    public static Object r(d_2 ad, j5_2 click) {
        return null;
    }
}
