/*
 * Stand-in for com.inmobi.media.Fi, an internal class of the InMobi SDK (the SDK is not served by Maven Central).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package com.inmobi.media;

import com.android.billingclient.api.BillingResult;
import java.util.List;
import kotlin.jvm.functions.Function1;

public class Fi {
    public static void a(BillingResult result, List<?> purchases) {
    }

    public static void b(BillingResult result, List<?> purchases) {
    }

    public static Object a(Fi self, qi_2 item) {
        return kotlin.Unit.INSTANCE;
    }

    public static Object a(Fi self, Ai item) {
        return kotlin.Unit.INSTANCE;
    }

    public static void a(Fi self, Function1<?, ?> callback, BillingResult result, List<?> purchases) {
    }

    public static void b(Fi self, Function1<?, ?> callback, BillingResult result, List<?> purchases) {
    }
}
