/*
 * Stand-in for com.vungle.ads.internal.ui.l_2, an internal screen of the Vungle SDK (the SDK is not
 * served by Maven Central). Back on it simply closes the screen.
 */
package com.vungle.ads.internal.ui;

import android.app.Activity;

public class l_2 extends Activity {
    public static void b(l_2 activity) {
        activity.finish();
    }
}
