/*
 * Stand-in for the Vungle SDK's internal presenter step com.vungle.ads.internal.presenter.w_2 (the
 * Vungle SDK is not served by Maven Central). With no ad on screen, a dismissed dialog has nothing
 * to report.
 */
package com.vungle.ads.internal.presenter;

import android.content.DialogInterface;

public class w_2 {
    public static void a(w_2 presenter, DialogInterface dialog) {
    }
}
