/*
 * Stand-in for com.vungle.ads.internal.AnalyticsClient, an internal class of the Vungle SDK (the SDK is not served by Maven Central).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package com.vungle.ads.internal;

import com.vungle.ads.internal.protos.Sdk;
import com.vungle.ads.internal.util.s_2;

public class AnalyticsClient {
    public static void b(Sdk.SDKError.Reason reason, String message, s_2 logEntry) {
    }

    public static void a() {
    }
}
