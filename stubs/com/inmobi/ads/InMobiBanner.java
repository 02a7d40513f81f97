/*
 * Stand-in for the InMobi SDK's banner view com.inmobi.ads.InMobiBanner (the InMobi SDK is not
 * served by Maven Central). It keeps only the R8-renamed load step that the app's merged callback
 * calls; with no SDK behind it there is no banner to load, so the step does nothing.
 */
package com.inmobi.ads;

import com.inmobi.ads.controllers.PublisherCallbacks;

public class InMobiBanner {
    public static Object a(InMobiBanner banner, PublisherCallbacks callbacks, boolean flag) {
        return kotlin.Unit.INSTANCE;
    }
}
