/*
 * Stand-in for Amazon Publisher Services' entry point (the APS SDK is not served by Maven Central). It never initializes, so listeners are told it failed.
 */
package com.amazon.aps.ads;

import android.content.Context;
import com.amazon.aps.ads.listeners.ApsInitializationListener;
import com.amazon.aps.ads.model.ApsInitConfig;
import com.amazon.aps.ads.model.ApsInitializationStatus;
import com.amazon.aps.shared.util.ApsResult;
import com.amazon.device.ads.AdRegistration;

public class Aps {

    public static void a(ApsInitializationListener listener, ApsResult<?> result, AdRegistration registration) {
        if (listener != null) {
            listener.onInitializationCompleted(ApsInitializationStatus.FAILURE);
        }
    }

    public static void b(ApsInitConfig config, ApsInitializationListener listener, ApsInitializationStatus status) {
        if (listener != null) {
            listener.onInitializationCompleted(status != null ? status : ApsInitializationStatus.FAILURE);
        }
    }

    /** The stored value of the key; none is ever stored. */
    public static String c(Context context, String key) {
        return null;
    }
}
