/*
 * Orders ApplicationInfo objects by the label the package manager loads for each, ignoring case;
 * ScanAppsTask sorts the installed app list with it.
 */
package app.lock.applist;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.Comparator;

/**
 * sort by application display name in case insensitivity
 */
public final class AppLabelComparator implements Comparator {

    public final PackageManager packageManager;

    @Override
    public final int compare(Object first, Object second) {
        PackageManager pm = this.packageManager;
        ApplicationInfo firstInfo = (ApplicationInfo) first;
        ApplicationInfo secondInfo = (ApplicationInfo) second;
        AppListManager instance = AppListManager.instance;
        // Labels default to empty, so if loading one throws NullPointerException, that app
        // compares as an empty name and sorts before any named app.
        String appName1 = "";
        String appName2 = "";
        try {
            appName1 = firstInfo.loadLabel(pm).toString();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        try {
            appName2 = secondInfo.loadLabel(pm).toString();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // For example, "maps" against "Camera" gives a positive value, so Camera comes first.
        return appName1.compareToIgnoreCase(appName2);
    }

    public AppLabelComparator(PackageManager packageManager) {
        this.packageManager = packageManager;
    }

}
