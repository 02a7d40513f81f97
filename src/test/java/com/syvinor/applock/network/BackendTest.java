package com.syvinor.applock.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.ads.AdRepository;
import app.util.device.SystemUtils;

import backend.LocalBackend;

import com.syvinor.applock.ad.AdOptionRealm;
import com.syvinor.applock.appbase.storage.AppPreference;
import com.syvinor.applock.appcommon.realm.DefaultLockRealm;
import com.syvinor.applock.appcommon.remote.WorkHostKt;
import com.syvinor.applock.business.locker.LockerService;
import com.syvinor.applock.business.lock.CheckUpdateTargetWorker;
import com.syvinor.applock.business.lock.GetAdListHouseWorker;
import com.syvinor.applock.business.lock.GetAdListWorker;
import com.syvinor.applock.appcommon.realm.HouseAdRealm;

import io.realm.Realm;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The backend's answers reach the app through RetrofitApi, served by the loopback LocalBackend. */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start(); // before App.onCreate, which asks for the lock list
        RetrofitApi.api = null; // built again for the new host, as a test before may have built it
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
        System.clearProperty("applock.backend");
        RetrofitApi.api = null;
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) Thread.sleep(50);
        assertTrue(done.getAsBoolean());
    }

    public static WorkerParameters params() {
        return new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Executors.newSingleThreadExecutor(),
                null, null, null, null);
    }

    private static DefaultLockRealm lockRule(String pkg) {
        try (Realm realm = Realm.getDefaultInstance()) {
            return realm.where(DefaultLockRealm.class).equalTo("package_name", pkg).findFirst();
        }
    }

    @Test
    public void appStartStoresTheServersDefaultLockRules() throws Exception {
        await(() -> lockRule("com.example.sms") != null);
        assertEquals(1, lockRule("com.example.sms").getLock_type());
        assertEquals(0, lockRule("com.example.chat").getLock_type());
        // a row without lock_type falls back to type 2; the built-in list is not used
        assertEquals(2, lockRule("com.example.gallery").getLock_type());
        assertEquals(2, lockRule("com.android.vending").getLock_type());
        assertEquals(null, lockRule("com.whatsapp"));
    }

    /** Runs the worker that is stored under this unique name, as WorkManager does when it is due. */
    public static void runStoredWork(Context context, String uniqueName) throws Exception {
        WorkInfo info = WorkManager.getInstance(context).getWorkInfosForUniqueWork(uniqueName).get().get(0);
        assertEquals(WorkInfo.State.ENQUEUED, info.getState());
        String worker = info.getTags().stream().filter(tag -> tag.endsWith("Worker")).findFirst().get();
        ((Worker) Class.forName(worker).getConstructor(Context.class, WorkerParameters.class)
                .newInstance(context, params())).doWork();
    }

    @Test
    public void serviceStartSchedulesTheAdListWorkersWhichMirrorTheServersAds() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WorkHostKt.startWorkManager(context);
        Robolectric.buildService(LockerService.class).create().startCommand(0, 1);
        runStoredWork(context, GetAdListWorker.class.getName());
        await(() -> {
            try (Realm realm = Realm.getDefaultInstance()) {
                return realm.where(AdOptionRealm.class).findAll().size() == 2;
            }
        });
        try (Realm realm = Realm.getDefaultInstance()) {
            AdOptionRealm interstitial = realm.where(AdOptionRealm.class).equalTo("ad_no", 2).findFirst();
            assertNotNull(interstitial);
            assertEquals(31, interstitial.getAd_type());
        }
        runStoredWork(context, GetAdListHouseWorker.class.getName());
        await(() -> {
            try (Realm realm = Realm.getDefaultInstance()) {
                return realm.where(HouseAdRealm.class).equalTo("adType", 1).findFirst() != null;
            }
        });
        try (Realm realm = Realm.getDefaultInstance()) {
            assertEquals("https://www.backend.example/house/1.png",
                    realm.where(HouseAdRealm.class).equalTo("adType", 1).findFirst().getViewUrl());
        }
    }

    @Test
    public void aRowMissingAFieldInTheSecondAdListStillLetsTheCountryListThrough() throws Exception {
        File root = Files.createTempDirectory("backend").toFile();
        File lists = new File(root, "api/new/ad_list");
        lists.mkdirs();
        Files.writeString(new File(lists, "list_AA.json").toPath(), "[{\"ad_no\": 7}]");
        Files.writeString(new File(lists, "list_ZZ.json").toPath(), "[{\"ad_no\": 9, \"ad_type\": 4, \"vorder\": 1, \"sts\": 1}]");
        LocalBackend other = new LocalBackend(root);
        System.setProperty("applock.backend", other.url());
        RetrofitApi.api = null;
        AppPreference.INSTANCE.setUserCountryCode("ZZ");
        try {
            AdRepository.INSTANCE.getAdList();
            await(() -> {
                try (Realm realm = Realm.getDefaultInstance()) {
                    return realm.where(AdOptionRealm.class).equalTo("ad_no", 9).findFirst() != null;
                }
            });
            // The worker's versioned stage gets the same row, and its wait still ends.
            File versioned = new File(root, "api/new/" + SystemUtils.INSTANCE.getAppVersionCode() + "/ad_list");
            versioned.mkdirs();
            Files.writeString(new File(versioned, "list_AA.json").toPath(), "[{\"ad_no\": 7}]");
            Files.writeString(new File(versioned, "list_ZZ.json").toPath(), "[{\"ad_no\": 11, \"ad_type\": 4, \"vorder\": 1, \"sts\": 1}]");
            Files.writeString(new File(lists, "list_AA.json").toPath(), "[{\"ad_no\": 5, \"ad_type\": 4, \"vorder\": 1, \"sts\": 1}]");
            Executors.newSingleThreadExecutor().submit(() -> new GetAdListWorker(RuntimeEnvironment.getApplication(), params()).doWork())
                    .get(10, TimeUnit.SECONDS);
            try (Realm realm = Realm.getDefaultInstance()) {
                assertNotNull(realm.where(AdOptionRealm.class).equalTo("ad_no", 11).findFirst());
            }
        } finally {
            other.stop();
            System.setProperty("applock.backend", backend.url());
            RetrofitApi.api = null;
            AppPreference.INSTANCE.setUserCountryCode("");
        }
    }

    @Test
    public void updateTargetWorkerStoresVersionAndConsentAnswers() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppPreference.INSTANCE.setUpdateTarget(false);
        WorkHostKt.startWorkManager(context);
        Robolectric.buildService(LockerService.class).create().startCommand(0, 1);
        runStoredWork(context, CheckUpdateTargetWorker.class.getName());
        await(() -> AppPreference.INSTANCE.getUpdateTarget() && AppPreference.INSTANCE.isGdprUser());
    }
}
