/*
 * Stand-in for a Mintegral (mbridge) SDK internal info provider (the mbridge SDK's internals are not served). It provides nothing.
 */
package com.mbridge.msdk.config.component.info.provider.subprovider;

import android.content.Context;
import com.mbridge.msdk.config.component.info.provider.listener.a_2;

public class e_2 {

    public static void b(e_2 provider, a_2 listener) {
    }

    public static void a(e_2 provider, Context context) {
    }
}
