/*
 * Stand-in for com.vungle.ads.internal.protos.Sdk, an internal class of the Vungle SDK (the SDK is not served by Maven Central).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package com.vungle.ads.internal.protos;

public class Sdk {
    public static class SDKError {
        public enum Reason { UNKNOWN }
    }
}
