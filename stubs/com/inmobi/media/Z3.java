/*
 * Stand-in for the InMobi SDK's internal click handler com.inmobi.media.Z3 (the InMobi SDK is not
 * served by Maven Central). With no ad shown, a click has nothing to open.
 */
package com.inmobi.media;

import android.view.View;

public class Z3 {
    public static void a(Z3 handler, View view) {
    }
}
