/*
 * Stand-in for com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer, an internal class of the AppLovin SDK (the SDK is not served by Maven Central).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package com.applovin.mediation.nativeAds.adPlacer;

public class MaxAdPlacer {
    public static void b(MaxAdPlacer placer, int position, java.util.Collection<?> ads) {
    }

    public static void c(MaxAdPlacer placer) {
    }
}
