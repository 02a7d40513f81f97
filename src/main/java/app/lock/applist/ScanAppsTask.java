/*
 * Rebuilds AppListManager's shared list of installed apps. It records the scan time, raises the
 * refreshing flag and tells any registered handler that it started; it then refills and sorts the
 * list, clears the flag and sends a finish message. The finish message goes only to a handler
 * registered at that moment, which is then dropped, so each caller must register again for the
 * next scan.
 */
package app.lock.applist;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;

import com.syvinor.applock.appbase.application.App;

import java.util.Collections;

public final class ScanAppsTask implements Runnable {

    public final AppListManager owner;

    public final long scanTimestamp;

    @Override
    public final void run() {
        AppListManager manager = this.owner;
        long timestamp = this.scanTimestamp;
        boolean systemUiApkFound = false;
        int sdkInt = Build.VERSION.SDK_INT;
        manager.setLastScanTimestamp(timestamp);
        AppListManager.refreshing = true;

        PackageManager packageManager = App.instance.getApplicationContext().getPackageManager();
        Handler handler = AppListManager.refreshHandler;
        if (handler != null) {
            handler.obtainMessage(12213001).sendToTarget();
        }
        // The list is cleared before filling, so readers see it empty or partial while refreshing
        // is true.
        AppListManager.installedApps.clear();
        // the system UI package is taken only once, and only listed below Android 9
        loop:
        for (ApplicationInfo info : packageManager.getInstalledApplications(PackageManager.GET_META_DATA)) {
            // Apps without a launch intent are left out, except a system UI package, which the
            // check after this block catches when the launchable branch did not.
            if (packageManager.getLaunchIntentForPackage(info.packageName) != null) {
                if (info.packageName.contains("com.android.systemui")) {
                    if (systemUiApkFound)
                        continue loop;
                    systemUiApkFound = true;
                    if (sdkInt < Build.VERSION_CODES.P)
                        AppListManager.installedApps.add(info);
                    continue loop;
                }
                AppListManager.installedApps.add(info);
            }
            if (info.packageName.contains("com.android.systemui") && !systemUiApkFound) {
                systemUiApkFound = true;
                if (sdkInt < Build.VERSION_CODES.P)
                    AppListManager.installedApps.add(info);
            }
        }
        try {
            // A failure while sorting is only logged, and the list is still published as finished.
            Collections.sort(AppListManager.installedApps, new AppLabelComparator(packageManager));
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppListManager.refreshing = false;
        handler = AppListManager.refreshHandler;

        if (handler != null) {
            handler.obtainMessage(12213002).sendToTarget();
            AppListManager.refreshHandler = null;
        }
    }

    public ScanAppsTask(AppListManager owner, long timestamp) {
        this.owner = owner;
        this.scanTimestamp = timestamp;
    }

}
