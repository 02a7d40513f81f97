/*
 * Stand-in for the Moloco SDK's internal class com.moloco.sdk.internal.http.b_2 (the Moloco SDK is
 * not served by Maven Central). With no ad renderer or bidder behind it, each step does nothing
 * and gives Unit.
 */
package com.moloco.sdk.internal.http;

import kotlin.Unit;

public class b_2 {
    public static Object a(Object value) {
        return Unit.INSTANCE;
    }
}
