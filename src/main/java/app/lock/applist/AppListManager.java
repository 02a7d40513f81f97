/*
 * Keeps the device's launchable apps in shared static collections and rebuilds them on request.
 * refreshAppListIgnore queries launcher activities, overlays the saved popup and disguise settings
 * from Realm and the whitelist flags, then swaps the result into appList and appInfoByPackage.
 * refreshAppList instead hands scanning to a background ScanAppsTask, guarded by the refreshing
 * flag and lastScanTimestamp, and reports through refreshHandler when no scan is needed.
 * getAppListDTArrayList separately builds a fresh list from recent usage statistics.
 */
package app.lock.applist;

import android.annotation.TargetApi;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;

import com.syvinor.applock.R;
import com.syvinor.applock.appbase.application.App;
import com.syvinor.applock.appcommon.realm.UserAppRealm;
import com.syvinor.applock.business.clean.model.WhiteListRealm;

import app.applock.lockrules.AppItem;
import app.memory.level.TrimLevel;
import app.strings.StringResources;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public enum AppListManager {
    instance;
    public static final int MSG_APP_LIST_SCAN_START  = 12213001;
    public static final int MSG_APP_LIST_SCAN_FINISH = 12213002;

    public static final String RECENT_APP_PACKAGE_NAME = "com.android.systemui";
    /**
     * Resolved when the enum class loads, so App.instance must already hold a context by then.
     */
    public static final String RECENT_APP_NAME = StringResources.instance.getStringValue(App.instance.getApplicationContext(), R.string.SBUA0200);

    /**
     * The static collections are cleared and refilled in place, so callers holding these
     * references see each refresh.
     */
    public static final HashMap<String, AppItem> appInfoByPackage = new HashMap<>();
    public static final ArrayList<AppItem> appList = new ArrayList<>();
    public static final List<UserAppRealm> userAppRealmList = new ArrayList<>();
    public static final ArrayList<AppItem> appListDt = new ArrayList<>();
    public static final List<ApplicationInfo> installedApps = new ArrayList<>();

    public static Handler refreshHandler = null;
    public static boolean refreshing = false;
    public static long lastScanTimestamp = 0;

    public List<ApplicationInfo> getAppList() {
        return installedApps;
    }

    public ArrayList<AppItem> getAppListArrayList() {
                // When the check passes, the list is rebuilt synchronously on the calling thread
                // before it is returned.
                if (0 < System.currentTimeMillis()/1000 - 600) {
                    refreshAppListIgnore();
                }
                return appList;
    }

    /**
     * Reads usage statistics, which exist from API 21; each returned item carries only its package
     * and icon, with no name.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public ArrayList<AppItem> getAppListDTArrayList() {
        ArrayList<AppItem> dmList = new ArrayList<>();
        PackageManager packageManager = App.instance.getApplicationContext().getPackageManager();

        UsageStatsManager usageStatsManager = (UsageStatsManager) App.instance.getApplicationContext().getSystemService(Context.USAGE_STATS_SERVICE);
        long endTime = System.currentTimeMillis();

        // The window covers the last 5,000,000 ms, about 83 minutes, though bucketed by the weekly
        // interval.
        List<UsageStats> queryUsageStats =
                usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_WEEKLY, endTime-5000000, endTime);

        if (queryUsageStats != null) {
            if (queryUsageStats.size() > 0) {
                for (UsageStats usageStats : queryUsageStats) {
                    // Skips this app itself, the core "android" package and any package under
                    // com.google. or com.android.
                    if (!App.instance.getApplicationContext().getPackageName().equals(usageStats.getPackageName())
                        && !"android".equals(usageStats.getPackageName())
                        && !usageStats.getPackageName().startsWith("com.google.")
                        && !usageStats.getPackageName().startsWith("com.android.")) {

                                android.content.Intent launchIntent = new android.content.Intent().setPackage(usageStats.getPackageName()).addCategory(android.content.Intent.CATEGORY_LAUNCHER);
                                // Only packages with a launcher activity are kept; the package
                                // name comes from the resolved activity.
                                android.content.pm.ResolveInfo ri = packageManager.resolveActivity(launchIntent, 0);
                                if (ri != null) {
                                    try {
                                        dmList.add(new AppItem()
                                                .setAppPackge(ri.activityInfo.packageName)
                                                .setIcon(packageManager.getApplicationIcon(ri.activityInfo.packageName))
                                                );
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                }
                    }
                }
            }
        }

        return dmList;
    }

    public ArrayList<AppItem> getAppListDt() {
        return appListDt;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Rescans on a background thread when nothing is cached yet or the last scan is over an hour
     * old (timestamps are in seconds, 3600 = one hour). No second scan starts while one runs.
     */
    public synchronized void refreshAppList() {
        long timestamp = System.currentTimeMillis()/1000;

        // With an empty cache the scan starts regardless of the timestamp; the task gets the start
        // time in seconds.
        if (!refreshing && (installedApps.size() == 0 || lastScanTimestamp < timestamp - 3600)) {
            refreshing = true;
            Thread thread = new Thread(new ScanAppsTask(this, timestamp));
            thread.start();

        } else if (refreshHandler != null && !refreshing) {
            refreshHandler.obtainMessage(MSG_APP_LIST_SCAN_FINISH).sendToTarget();
            refreshing = false;
            refreshHandler = null;
        }
    }

    public void refreshAppListIgnore() {
        final HashMap<String, AppItem> refreshAppInfoByPackage = new HashMap<>();
        final ArrayList<AppItem> refreshAppList = new ArrayList<>();

        final PackageManager packageManager = App.instance.getApplicationContext().getPackageManager();
        final Intent main = new Intent(Intent.ACTION_MAIN, null);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        final List<ResolveInfo> appList = packageManager.queryIntentActivities(main, 0);
        // i is each item's index in refreshAppList; the overlay loop below relies on tmpKey
        // matching that position.
        int i = 0;

        // Before Android P a recent-apps entry takes index 0, so launcher items then start at
        // tmpKey 1.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            AppItem recentApp = new AppItem()
                    .setAppName(RECENT_APP_NAME)
                    .setAppPackge(RECENT_APP_PACKAGE_NAME)
                    .setIcon(App.instance.getApplicationContext().getResources().getDrawable(R.drawable.recent_apps_icon))
                    .setDisguiseOn(false)
                    .setPopupOn(false)
                    .setBoostWhiteList(false)
                    .setCoolerWhiteList(false)
                    .setTmpKey(i);
            refreshAppInfoByPackage.put(RECENT_APP_PACKAGE_NAME, recentApp);
            refreshAppList.add(recentApp);
            i++;
        }

        for(final ResolveInfo appResolveInfo : appList) {
            final AppItem appItem = new AppItem()
                    .setAppName(appResolveInfo.loadLabel(packageManager).toString())
                    .setAppPackge(appResolveInfo.activityInfo.packageName)
                    .setIcon(appResolveInfo.activityInfo.applicationInfo.loadIcon(packageManager))
                    .setActivityInfoName(appResolveInfo.activityInfo.name)
                    .setDisguiseOn(false)
                    .setPopupOn(false)
                    .setTmpKey(i);
            // An app with several launcher activities appears once per activity in the list, but
            // the map keeps only the last one.
            refreshAppInfoByPackage.put(appResolveInfo.activityInfo.packageName, appItem);
            refreshAppList.add(appItem);
            i++;
        }

        // Must run before the overlay loop, which reads the refreshed userAppRealmList.
        refreshUserAppRealmList();

        // Apply the saved popup / disguise settings of each app
        for(UserAppRealm userAppRealm : this.userAppRealmList) {
            AppItem appItem = refreshAppInfoByPackage.get(userAppRealm.getAppPackage());
            if (appItem != null) {
                appItem.setPopupOn(userAppRealm.isPopupOn()).setDisguiseOn(userAppRealm.isDisguiseOn());
                refreshAppInfoByPackage.put(appItem.getAppPackge(), appItem);
                // Safe only because sorting happens later; after sorting, tmpKey would no longer
                // match the position.
                refreshAppList.set(appItem.getTmpKey(), appItem);
            }
        }

        final Realm realm = Realm.getDefaultInstance();
        try {
            final RealmResults<WhiteListRealm> whiteListRealms = realm.where(WhiteListRealm.class).findAll();
            if (whiteListRealms.size() > 0) {
                for (final WhiteListRealm whiteListRealm : whiteListRealms) {
                    final AppItem appItem = refreshAppInfoByPackage.get(whiteListRealm.getPackageName());
                    if (appItem == null) {
                        continue;
                    }
                    // A row under the cache group marks a boost whitelist; a row under any other
                    // group marks a cooler whitelist.
                    if (TrimLevel.CACHE.getNo() == whiteListRealm.getJunkGroupNo()) {
                        appItem.setBoostWhiteList(true);
                    } else {
                        appItem.setCoolerWhiteList(true);
                    }
                    refreshAppInfoByPackage.put(appItem.getAppPackge(), appItem);
                }
            }
        } finally {
            realm.close();
        }

        // The fresh map and sorted list replace the shared contents only after every step has
        // finished.
        appInfoByPackage.clear();
        appInfoByPackage.putAll(refreshAppInfoByPackage);
        Collections.sort(refreshAppList, AppNameComparator.instance);
        AppListManager.appList.clear();
        AppListManager.appList.addAll(refreshAppList);
    }

    public void refreshUserAppRealmList() {
        final List<UserAppRealm> refreshUserAppRealmList = new ArrayList<>();
        final Realm realm = Realm.getDefaultInstance();
        try {
            // Loads only apps with popup or disguise turned on; apps with neither setting keep the
            // defaults from the scan.
            RealmResults<UserAppRealm> userAppRealmRealmResults =
                    realm.where(UserAppRealm.class)
                            .equalTo("popupOn", true)
                            .or()
                            .equalTo("disguiseOn", true)
                            .findAll();
            if (userAppRealmRealmResults.size() > 0) {
                // copyFromRealm makes unmanaged copies, so the entries stay usable after the Realm
                // is closed below.
                refreshUserAppRealmList.addAll(realm.copyFromRealm(userAppRealmRealmResults));
            }
        } finally {
            realm.close();
        }
        userAppRealmList.clear();
        userAppRealmList.addAll(refreshUserAppRealmList);
    }

    public void setAppListDt(final AppItem appItem) {
        appListDt.add(appItem);
    }
    public void setAppListDt(final int index, final AppItem appItem) {
        // Inserts at index and shifts later items; an index beyond the list size makes ArrayList
        // throw.
        appListDt.add(index, appItem);
    }

    public void setLastScanTimestamp(final long lastScanTimestamp) {
        AppListManager.lastScanTimestamp = lastScanTimestamp;
    }

    public void setRefreshAppListHandler(final Handler handler) {
        refreshHandler = handler;
    }
}
