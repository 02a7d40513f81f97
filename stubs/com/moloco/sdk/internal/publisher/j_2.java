/*
 * Stand-in for the Moloco SDK's internal class com.moloco.sdk.internal.publisher.j_2 (the Moloco
 * SDK is not served by Maven Central). With no ad renderer or bidder behind it, each step does
 * nothing and gives Unit.
 */
package com.moloco.sdk.internal.publisher;

import kotlin.Unit;

public class j_2 {
    public static Object a(com.moloco.sdk.internal.ortb.model.B value) {
        return Unit.INSTANCE;
    }
}
