/*
 * Process-wide catalog of launchable apps, kept in static lists shared by every caller.
 * refreshAppList starts a background scan when no scan has run or the last one is over an hour
 * old. The scan stores installed apps that have a launch intent, then runs refreshAppListIgnore.
 * That method rebuilds the name-sorted AppInfo list and the by-package map from launcher
 * activities, merged with popup and disguise flags and whitelist entries stored in Realm. A
 * Handler given to setRefreshAppListHandler receives start and finish messages and is dropped
 * after a finish.
 */
package com.syvinor.applock.business.lock;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;

import app.catalog.AppInfo;

import com.syvinor.applock.R;
import com.syvinor.applock.appbase.application.App;
import com.syvinor.applock.appbase.stringresource.SRMapper;
import com.syvinor.applock.appcommon.realm.UserAppRealm;
import com.syvinor.applock.business.clean.model.PhoneManagerScanTypeEnum;
import com.syvinor.applock.business.clean.model.WhiteListRealm;


import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;


public enum AppList {
    instance;

    /**
     * Keyed by package name, so a package with several launcher activities keeps only the last
     * one, while appListCache keeps all of them.
     */
    public static final HashMap appByPackage = new HashMap<String, AppInfo>();
    public static final ArrayList appListCache = new ArrayList<AppInfo>();
    public static final ArrayList userAppRealms = new ArrayList<UserAppRealm>();
    /**
     * Filled only through setAppListDt; the refresh methods never clear or rebuild it.
     */
    public static final ArrayList appListDt = new ArrayList<AppInfo>();
    public static boolean refreshing = false;
    /**
     * Seconds since the epoch, not milliseconds; refreshAppList compares it against a one-hour
     * window.
     */
    public static long lastScanTime = 0;

    public static final ArrayList<ApplicationInfo> appInfoList = new ArrayList<ApplicationInfo>();
    public static Handler refreshHandler = null;
    public final static int MSG_APP_LIST_SCAN_START = 12213001;
    public final static int MSG_APP_LIST_SCAN_FINISH = 12213002;

    public final static String RECENT_APP_PACKAGE_NAME = "com.android.systemui";
    /**
     * Resolved once, when the enum class is first initialized, so App.instance must already have a
     * context at that point.
     */
    public final static String RECENT_APP_NAME = SRMapper.instance.getStringValue(App.instance.getApplicationContext(), R.string.SBUA0200);

    public void setAppListDt(AppInfo oAppInfo) {
        appListDt.add(oAppInfo);
    }

    public void setAppListDt(int index, AppInfo oAppInfo) {
        appListDt.add(index, oAppInfo);
    }

    /**
     * Returns a copy taken under the instance lock, so callers can iterate without seeing a scan
     * replace the contents.
     */
    public synchronized List<ApplicationInfo> getAppList() {
        return new ArrayList<ApplicationInfo>(appInfoList);
    }

    public synchronized ArrayList<AppInfo> getAppListArrayList() {
        // This holds for any clock later than 600 seconds past the epoch, so each call rebuilds
        // the cache before returning a copy of it.
        if (0 < (System.currentTimeMillis() / 1000) - (60 * 10)) {
            refreshAppListIgnore();
        }

        return new ArrayList<AppInfo>(appListCache);
    }

    public ArrayList<AppInfo> getAppListDTArrayList() {
        ArrayList<AppInfo> arrayList = new ArrayList<AppInfo>();

        PackageManager packageManager = App.instance.getApplicationContext().getPackageManager();
        UsageStatsManager recentlyUsedApps = (UsageStatsManager) App.instance.getApplicationContext().getSystemService(Context.USAGE_STATS_SERVICE);
        long endTime = System.currentTimeMillis();
        // The window reaches back 10*1000*500 = 5,000,000 ms, about 83 minutes, from now.
        List<UsageStats> usageStatsList = recentlyUsedApps.queryUsageStats(UsageStatsManager.INTERVAL_WEEKLY, endTime - (10 * 1000 * 500), endTime);
        if (usageStatsList != null && usageStatsList.size() > 0) {
            for (UsageStats usageStats : usageStatsList) {
                // This app, the "android" package and packages under com.google. or com.android.
                // are skipped.
                if (App.instance.getApplicationContext().getPackageName().equals(usageStats.getPackageName()) || "android".equals(usageStats.getPackageName()) ||
                        usageStats.getPackageName().startsWith("com.google.") || usageStats.getPackageName().startsWith("com.android."))
                {
                    continue;
                }

                Intent oIntent = new Intent().setPackage(usageStats.getPackageName()).addCategory("android.intent.category.LAUNCHER");
                // Only packages with a resolvable launcher activity are added; a package that
                // vanishes before its icon loads is logged and skipped.
                ResolveInfo rAinfo = packageManager.resolveActivity(oIntent, 0);

                if (null != rAinfo) {
                    try {
                        arrayList.add(new AppInfo().setAppPackge(rAinfo.activityInfo.packageName).setIcon(packageManager.getApplicationIcon(rAinfo.activityInfo.packageName)));
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return arrayList;
    }

    public ArrayList<AppInfo> getAppListDt() {
        // Returns the shared list itself, not a copy, so changes by the caller affect every other
        // reader.
        return (ArrayList<AppInfo>)appListDt;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void refreshAppList() {
        long nowTs = System.currentTimeMillis() / 1000;
        boolean startScan;
        synchronized (AppList.class) {
            // For example, with lastScanTime 1000 and now 4700, 1000 < 4700 - 3600 = 1100, so a
            // scan starts if none is already running.
            startScan = !refreshing && (appInfoList.size() == 0 || lastScanTime < (nowTs - (60 * 60)));
            if (startScan) {
                // The timestamp and the refreshing flag are set before the thread starts, so
                // readers can tell a scan is running.
                lastScanTime = nowTs;
                refreshing = true;
            }
        }
        if (startScan) {
            Thread backThread = new Thread(() -> {
                Handler handler = refreshHandler;
                if (handler != null) {
                    handler.obtainMessage(MSG_APP_LIST_SCAN_START).sendToTarget();
                }
                PackageManager packageManager = App.instance.getApplicationContext().getPackageManager();
                ArrayList<ApplicationInfo> launchable = new ArrayList<>();
                for (ApplicationInfo info : packageManager.getInstalledApplications(PackageManager.GET_META_DATA)) {
                    // Installed apps without a launch intent are left out of appInfoList.
                    if (packageManager.getLaunchIntentForPackage(info.packageName) != null) {
                        launchable.add(info);
                    }
                }
                // AppList.this is the enum constant, so this block shares its lock with the
                // synchronized methods such as getAppList.
                synchronized (AppList.this) {
                    appInfoList.clear();
                    appInfoList.addAll(launchable);
                }
                refreshAppListIgnore();
                // Cleared only after both lists are rebuilt, so isRefreshing stays true for the
                // whole scan.
                refreshing = false;
                // Read again so the finish goes to whichever handler is registered now.
                handler = refreshHandler;
                if (handler != null) {
                    handler.obtainMessage(MSG_APP_LIST_SCAN_FINISH).sendToTarget();
                    // The handler gets one finish message and is then dropped; callers must
                    // register again for the next refresh.
                    refreshHandler = null;
                }
            });
            backThread.start();
            return;
        }

        // When no scan is started and none is running, a registered handler still gets an
        // immediate finish message so its caller is not left waiting.
        if (null == refreshHandler || refreshing) {
            return;
        }

        refreshHandler.obtainMessage(MSG_APP_LIST_SCAN_FINISH).sendToTarget();
        refreshing = false;
        refreshHandler = null;
    }

    public synchronized void refreshAppListIgnore() {
        HashMap<String, AppInfo> oNewAppByPackage = new HashMap<String, AppInfo>();
        ArrayList<AppInfo> oNewAppList = new ArrayList<AppInfo>();

        PackageManager pm = App.instance.getApplicationContext().getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> appList = pm.queryIntentActivities(mainIntent, 0);
        // tmpKey records each entry's position in oNewAppList; the list is sorted only at the end,
        // so the position is still valid at the set call below.
        int nTmpKey = 0;
        for(ResolveInfo info : appList) {
            AppInfo myAppInfo = new AppInfo().setAppName(info.loadLabel(pm).toString()).setAppPackge(info.activityInfo.packageName).
                    setIcon(info.activityInfo.applicationInfo.loadIcon(pm)).setActivityInfoName(info.activityInfo.name).
                    setDisguiseOn(false).setPopupOn(false).setTmpKey(nTmpKey);
            oNewAppByPackage.put(info.activityInfo.packageName, myAppInfo);
            oNewAppList.add(myAppInfo);
            nTmpKey++;
        }

        // Reloads userAppRealms from Realm so the flags merged below are current.
        refreshUserAppRealmList();
        AppInfo aiTmp;
        // Stored rows for packages that no longer have a launcher activity are skipped.
        for (UserAppRealm uaTmp : (ArrayList<UserAppRealm>) userAppRealms) {
            aiTmp = (AppInfo)oNewAppByPackage.get(uaTmp.getAppPackage());
            if (aiTmp == null) {
                continue;
            }
            aiTmp.setPopupOn(uaTmp.isPopupOn())
                    .setDisguiseOn(uaTmp.isDisguiseOn());

            oNewAppByPackage.put(aiTmp.getAppPackge(), aiTmp);
            oNewAppList.set(aiTmp.getTmpKey(), aiTmp);
        }

        try (Realm realm = Realm.getDefaultInstance()) {
            RealmResults<WhiteListRealm> rWhiteList = realm.where(WhiteListRealm.class).findAll();
            for (WhiteListRealm oWhiteListRealm : rWhiteList) {
                aiTmp = (AppInfo)oNewAppByPackage.get(oWhiteListRealm.getPackageName());
                if (aiTmp == null) {
                    continue;
                }
                // Entries in the CACHE junk group mark the app for the boost whitelist; every
                // other group marks it for the cooler whitelist.
                if (PhoneManagerScanTypeEnum.CACHE.getNo() == oWhiteListRealm.getJunkGroupNo()) {
                    aiTmp.setBoostWhiteList(true);
                } else {
                    aiTmp.setCoolerWhiteList(true);
                }
                oNewAppByPackage.put(aiTmp.getAppPackge(), aiTmp);
            }
        }

        // The static maps and lists are final, so they are cleared and refilled in place rather
        // than replaced.
        AppList.appByPackage.clear();
        AppList.appByPackage.putAll(oNewAppByPackage);

        // Sorting ignores case, so for example "bank" comes before "Camera".
        Collections.sort(oNewAppList, (first, second) -> first.getAppName().compareToIgnoreCase(second.getAppName()));
        appListCache.clear();
        appListCache.addAll(oNewAppList);
    }

    public synchronized void refreshUserAppRealmList() {
        List<UserAppRealm> tmpRealm = new ArrayList<UserAppRealm>();
        try (Realm realm = Realm.getDefaultInstance()) {
            // Only rows with popupOn or disguiseOn set are loaded; copyFromRealm detaches them so
            // they stay usable after the Realm closes.
            RealmResults<UserAppRealm> realResult = realm.where(UserAppRealm.class).equalTo("popupOn", true).or().equalTo("disguiseOn", true).findAll();
            // With no matching rows, tmpRealm stays empty and the shared list is simply cleared.
            if (realResult.size() > 0) {
                tmpRealm = realm.copyFromRealm(realResult);
            }
        }

        userAppRealms.clear();
        userAppRealms.addAll(tmpRealm);
    }

    /**
     * Expects seconds, matching the timestamp refreshAppList stores.
     */
    public void setLastScanTimestamp(long nTs) {
        lastScanTime = nTs;
    }

    public void setRefreshAppListHandler(Handler refreshHandler) {
        // refreshHandler is static, so this replaces the handler for all callers.
        this.refreshHandler = refreshHandler;
    }
}
