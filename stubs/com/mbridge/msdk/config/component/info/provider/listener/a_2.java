/*
 * Stand-in for a Mintegral (mbridge) SDK internal info listener (the mbridge SDK's internals are not served).
 */
package com.mbridge.msdk.config.component.info.provider.listener;

public class a_2 {
}
