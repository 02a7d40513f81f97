/*
 * Stand-in for the InMobi SDK's internal click handler com.inmobi.media.il_2 (the InMobi SDK is
 * not served by Maven Central). With no ad behind it, a click has nothing to report to.
 */
package com.inmobi.media;

import android.view.View;

import com.inmobi.media.ads.network.inmobiJson.model.Image;

public class il_2 {
    public static void a(il_2 handler, Image image, View clicked) {
    }
}
