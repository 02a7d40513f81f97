/*
 * Stand-in for com.amazon.aps.ads.activity.ApsInterstitialActivity, an internal class of the Amazon Publisher Services SDK (the SDK is not served by Maven Central).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package com.amazon.aps.ads.activity;

public class ApsInterstitialActivity {
    public static void b(ApsInterstitialActivity activity) {
    }

    public static void a(ApsInterstitialActivity activity) {
    }
}
