/*
 * Stand-in for the Moloco SDK's internal class com.moloco.sdk.acm.eventprocessing.m_2 (the Moloco
 * SDK is not served by Maven Central). With no SDK state behind it, its step has nothing to do.
 */
package com.moloco.sdk.acm.eventprocessing;

public class m_2 {
    public static void b(m_2 self) {
    }
}
