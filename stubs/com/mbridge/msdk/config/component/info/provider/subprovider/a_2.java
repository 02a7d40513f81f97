/*
 * Stand-in for a Mintegral (mbridge) SDK internal info provider (the mbridge SDK's internals are not served). It provides nothing.
 */
package com.mbridge.msdk.config.component.info.provider.subprovider;

public class a_2 {

    public static void a(a_2 provider, com.mbridge.msdk.config.component.info.provider.listener.a_2 listener) {
    }
}
