/*
 * Stand-in for the Moloco SDK's internal class com.moloco.sdk.internal.ortb.model.B (the Moloco
 * SDK is not served by Maven Central).
 */
package com.moloco.sdk.internal.ortb.model;

public class B {
}
