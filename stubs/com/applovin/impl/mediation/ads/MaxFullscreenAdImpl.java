/*
 * Stand-in for AppLovin MAX's full-screen ad (the AppLovin SDK's internals are not served). No AppLovin ad is ever shown.
 */
package com.applovin.impl.mediation.ads;

import android.app.Activity;
import android.content.Context;
import com.applovin.impl.i_2;

public class MaxFullscreenAdImpl {

    public static void r(MaxFullscreenAdImpl ad, Activity activity, Context context, i_2 holder) {
    }

    public static void m(MaxFullscreenAdImpl ad, String placement, String customData, Activity activity) {
    }
}
