package com.syvinor.applock.business.applist;

import static app.catalog.AppLockManagerTest.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.syvinor.applock.appcommon.realm.UserAppRealm;
import com.syvinor.applock.business.locker.LockerService;

import app.protection.ProtectionHealthTest;
import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Job 8: the lock service schedules the app-list refresh, which stores newly installed apps. */
@RunWith(RobolectricTestRunner.class)
public class AppListWorkerTest {
    @org.junit.Before
    public void freshPrefs() {
        com.syvinor.applock.business.lock.LockScreenSettingActivityTest.freshPrefs();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void serviceSchedulesTheRefreshAndTheRefreshStoresNewApps() throws Exception {
        com.syvinor.applock.appcommon.remote.WorkHostKt.startWorkManager(app);
        Robolectric.buildService(LockerService.class).create().startCommand(0, 1);
        List<WorkInfo> scheduled = WorkManager.getInstance(app)
                .getWorkInfosForUniqueWork(AppListWorkerPeriod.class.getName()).get();
        assertEquals(1, scheduled.size());

        try (Realm realm = Realm.getDefaultInstance()) {
            realm.beginTransaction();
            realm.delete(UserAppRealm.class);
            realm.insertOrUpdate(new UserAppRealm().setAppPackage("org.example.notes").setAppName("Notes").setPopupOn(true));
            realm.commitTransaction();
        }
        install("org.example.notes", "Notes");
        install("org.example.maps", "Maps");
        install("org.example.camera", "Camera");
        ListenableWorker.Result result = new AppListWorkerPeriod(app, ProtectionHealthTest.params()).doWork();
        assertEquals(ListenableWorker.Result.success(), result);
        try (Realm realm = Realm.getDefaultInstance()) {
            assertEquals(3, realm.where(UserAppRealm.class).count());
            assertTrue(realm.where(UserAppRealm.class).equalTo("appPackage", "org.example.notes").findFirst().isPopupOn());
            assertFalse(realm.where(UserAppRealm.class).equalTo("appPackage", "org.example.maps").findFirst().isPopupOn());
        }
    }
}
