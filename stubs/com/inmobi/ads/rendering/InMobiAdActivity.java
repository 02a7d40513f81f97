/*
 * Stand-in for com.inmobi.ads.rendering.InMobiAdActivity, the InMobi SDK's ad screen (the SDK is not
 * served by Maven Central). Back on it simply closes the screen.
 */
package com.inmobi.ads.rendering;

import android.app.Activity;

public class InMobiAdActivity extends Activity {
    public static void a(InMobiAdActivity activity) {
        activity.finish();
    }
}
