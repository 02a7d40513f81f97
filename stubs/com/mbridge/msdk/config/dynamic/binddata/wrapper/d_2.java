/*
 * Stand-in for com.mbridge.msdk.config.dynamic.binddata.wrapper.d_2, an internal class of the Mintegral SDK (the SDK is not served by Maven Central).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package com.mbridge.msdk.config.dynamic.binddata.wrapper;

public class d_2 {
}
