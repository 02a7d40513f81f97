/*
 * Stand-in for Firebase Crashlytics' internal Logger (firebase-crashlytics is not served whole by a
 * registry): debug lines go to android.util.Log under the "FirebaseCrashlytics" tag.
 */
package com.google.firebase.crashlytics.internal;

import android.util.Log;

public class Logger {
    private static final Logger DEFAULT_LOGGER = new Logger();

    public static Logger getLogger() {
        return DEFAULT_LOGGER;
    }

    public void d(String text) {
        Log.d("FirebaseCrashlytics", text);
    }
}
