/*
 * Stand-in for a Mintegral (mbridge) SDK internal model (the mbridge SDK's internals are not served).
 */
package com.mbridge.msdk.config.component.wei.model;

public class a_2 {
}
