/*
 * Stand-in for InMobi's SDK entry point (the InMobi SDK is not on the build's class path). It never initializes.
 */
package com.inmobi.sdk;

import android.content.Context;
import org.json.JSONObject;

public class InMobiSdk {

    public static void a(Context context, String accountId, JSONObject consent, SdkInitializationListener listener) {
        if (listener != null) {
            listener.onInitializationComplete(new Error("InMobi SDK is not available"));
        }
    }
}
