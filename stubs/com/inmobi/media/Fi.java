/*
 * Stand-in for com.inmobi.media.Fi, an internal class of the InMobi SDK (the SDK is not served by Maven Central).
 * It does no library work: its steps change nothing and give Unit or empty values.
 */
package com.inmobi.media;

import com.android.billingclient.api.BillingResult;
import java.util.List;

public class Fi {
    public static void a(BillingResult result, List<?> purchases) {
    }

    public static void b(BillingResult result, List<?> purchases) {
    }
}
