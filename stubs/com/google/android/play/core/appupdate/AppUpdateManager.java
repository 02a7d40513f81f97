/*
 * Stand-in for Google Play's in-app update manager (com.google.android.play:app-update is not
 * served by a registry here): without the Play Store, asking for update info fails.
 */
package com.google.android.play.core.appupdate;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class AppUpdateManager {
    public Task<AppUpdateInfo> getAppUpdateInfo() {
        return Tasks.forException(new IllegalStateException("The Play Store is not available"));
    }
}
