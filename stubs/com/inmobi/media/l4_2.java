/*
 * Stand-in for the InMobi SDK's internal click handler com.inmobi.media.l4_2 (the InMobi SDK is not
 * served by Maven Central). With no ad shown, a click has nothing to open.
 */
package com.inmobi.media;

import android.view.View;

public class l4_2 {
    public static void a(l4_2 handler, View view) {
    }
}
