/*
 * Stand-in for Google Play's in-app update library (com.google.android.play:app-update is not
 * served by a registry here). There is no Play Store to ask: the update-info task fails.
 */
package com.google.android.play.core.appupdate;

import android.content.Context;

public class AppUpdateManagerFactory {
    public static AppUpdateManager create(Context context) {
        return new AppUpdateManager();
    }
}
