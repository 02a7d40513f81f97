/*
 * Stand-in for a Mintegral (mbridge) SDK internal data wrapper (the mbridge SDK's internals are not served).
 */
package com.mbridge.msdk.config.dynamic.binddata.wrapper;

public class a_2 {
}
