/*
 * Stand-in for the Singular attribution SDK's com.singular.sdk.Singular (not served by Maven
 * Central). There is no attribution service: init records the config, events are written to the log.
 */
package com.singular.sdk;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public final class Singular {
    private static final String TAG = "Singular";
    private static SingularConfig config;

    private Singular() {
    }

    public static synchronized boolean init(Context context, SingularConfig singularConfig) {
        config = singularConfig;
        return true;
    }

    public static synchronized boolean event(String name, Object... args) {
        if (config == null) {
            return false;
        }
        Log.d(TAG, "event " + name + " " + Arrays.toString(args));
        return true;
    }
}
