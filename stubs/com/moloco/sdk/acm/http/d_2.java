/*
 * Stand-in for the Moloco SDK's internal class com.moloco.sdk.acm.http.d_2 (the Moloco SDK is not
 * served by Maven Central). With no ad renderer or bidder behind it, each step does nothing and
 * gives Unit.
 */
package com.moloco.sdk.acm.http;

import kotlin.Unit;

public class d_2 {
    public static Object a(Object value) {
        return Unit.INSTANCE;
    }
}
