/*
 * Stand-in for the Moloco SDK's internal class com.moloco.sdk.internal.ortb.model.B
 * (the Moloco SDK is not served by Maven Central). With no ad renderer or bidder behind it, each
 * step does nothing and gives Unit.
 */
package com.moloco.sdk.internal.ortb.model;

import kotlin.Unit;

public class B {

}
