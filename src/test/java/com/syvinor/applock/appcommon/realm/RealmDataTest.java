package com.syvinor.applock.appcommon.realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.realm.migration.AppLockMigration;

import com.syvinor.applock.appbase.stringresource.StringResourceRealm;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's models in the default Realm, written and read as the app's classes do. */
@RunWith(RobolectricTestRunner.class)
public class RealmDataTest {

    @Before
    public void setUp() {
        // The default configuration App.onCreate sets.
        Realm.init(RuntimeEnvironment.getApplication());
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .name("default.realm")
                .schemaVersion(AppLockMigration.Companion.getREALM_VERSION())
                .migration(new AppLockMigration())
                .build());
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                r.delete(SettingRealm.class);
                r.delete(UserAppRealm.class);
                r.delete(StringResourceRealm.class);
                r.delete(BlockTimeRangeRealm.class);
                r.delete(BlockEventRealm.class);
            });
        }
    }

    /** App.onCreate's read of the stored locale. */
    private static String storedLocale() {
        try (Realm realm = Realm.getDefaultInstance()) {
            SettingRealm setting = realm.where(SettingRealm.class)
                    .equalTo("pkValue", SettingRealm.PK_VALUE_LOCALE).findFirst();
            return setting == null ? null : setting.getStrValue();
        }
    }

    @Test
    public void localeSettingIsReplacedByPrimaryKeyAndReadBackAsAppReadsIt() {
        assertNull(storedLocale());
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> r.insertOrUpdate(
                    new SettingRealm().setPkValue(SettingRealm.PK_VALUE_LOCALE).setStrValue("ko_KR")));
        }
        // Another instance sees the write; a second write with the same key updates that row.
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> r.insertOrUpdate(
                    new SettingRealm().setPkValue(SettingRealm.PK_VALUE_LOCALE).setStrValue("ja_JP")));
            assertEquals(1, realm.where(SettingRealm.class).count());
        }
        assertEquals("ja_JP", storedLocale());
    }

    @Test
    public void lockedAppListIsCountedSortedUpdatedAndReplaced() {
        List<UserAppRealm> installed = Arrays.asList(
                new UserAppRealm().setAppPackage("com.whatsapp").setAppName("WhatsApp").setPopupOn(true),
                new UserAppRealm().setAppPackage("com.android.chrome").setAppName("Chrome"),
                new UserAppRealm().setAppPackage("com.discord").setAppName("Discord").setPopupOn(true));
        try (Realm realm = Realm.getDefaultInstance()) {
            // AppLockManager.getInstalledAppList: the whole table is replaced in one transaction.
            realm.beginTransaction();
            realm.delete(UserAppRealm.class);
            realm.insertOrUpdate(installed);
            realm.commitTransaction();

            // refreshLockedSize counts the rows with the lock on.
            assertEquals(2, realm.where(UserAppRealm.class).equalTo("popupOn", true).findAll().size());

            // The app list shows locked apps first, then by name.
            RealmResults<UserAppRealm> sorted = realm.where(UserAppRealm.class)
                    .sort("popupOn", Sort.DESCENDING, "appName", Sort.ASCENDING).findAll();
            assertEquals(Arrays.asList("Discord", "WhatsApp", "Chrome"), Arrays.asList(
                    sorted.get(0).getAppName(), sorted.get(1).getAppName(), sorted.get(2).getAppName()));

            // A toggle is written back by primary key; switching the lock off clears disguise.
            realm.executeTransaction(r -> r.copyToRealmOrUpdate(
                    new UserAppRealm().setAppPackage("com.whatsapp").setAppName("WhatsApp")
                            .setPopupOn(false).setDisguiseOn(true)));
            UserAppRealm whatsapp = realm.where(UserAppRealm.class)
                    .equalTo("appPackage", "com.whatsapp").findFirst();
            assertTrue(whatsapp.isDisguiseOn());
            realm.executeTransaction(r -> whatsapp.setPopupOn(false));
            assertFalse(realm.where(UserAppRealm.class)
                    .equalTo("appPackage", "com.whatsapp").findFirst().isDisguiseOn());
            assertEquals(3, realm.where(UserAppRealm.class).count());
            assertEquals(1, realm.where(UserAppRealm.class).equalTo("popupOn", true).count());

            // A second plain insert of a stored key is refused.
            realm.beginTransaction();
            try {
                realm.insert(new UserAppRealm().setAppPackage("com.discord"));
                fail("duplicate primary key stored");
            } catch (IllegalArgumentException expected) {
                realm.cancelTransaction();
            }

            realm.executeTransaction(r -> r.where(UserAppRealm.class)
                    .equalTo("appPackage", "com.discord").findFirst().deleteFromRealm());
            assertNull(realm.where(UserAppRealm.class).equalTo("appPackage", "com.discord").findFirst());
            assertEquals(2, realm.where(UserAppRealm.class).count());
        }
    }

    @Test
    public void stringTableCommitsWithItsLocaleOrNotAtAll() {
        // LanguageService stores the locale setting and the strings in one transaction.
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.beginTransaction();
            realm.insertOrUpdate(new SettingRealm().setPkValue(SettingRealm.PK_VALUE_LOCALE).setStrValue("de_DE"));
            realm.insertOrUpdate(Arrays.asList(
                    new StringResourceRealm().setKey("SBUA0006").setVal("Soziale Apps").setLocale("de_DE"),
                    new StringResourceRealm().setKey("SBUA0007").setVal("Messenger").setLocale("de_DE")));
            realm.cancelTransaction();
        }
        assertNull(storedLocale());
        try (Realm realm = Realm.getDefaultInstance()) {
            assertEquals(0, realm.where(StringResourceRealm.class).count());
            realm.beginTransaction();
            realm.insertOrUpdate(new SettingRealm().setPkValue(SettingRealm.PK_VALUE_LOCALE).setStrValue("de_DE"));
            realm.insertOrUpdate(Arrays.asList(
                    new StringResourceRealm().setKey("SBUA0006").setVal("Soziale Apps").setLocale("de_DE"),
                    new StringResourceRealm().setKey("SBUA0007").setVal("Messenger").setLocale("de_DE")));
            realm.commitTransaction();
        }
        // SRMapper looks a text up by its resource name.
        try (Realm realm = Realm.getDefaultInstance()) {
            assertEquals("Soziale Apps", realm.where(StringResourceRealm.class)
                    .equalTo("key", "SBUA0006").findFirst().getVal());
            assertNull(realm.where(StringResourceRealm.class).equalTo("key", "SBUA9999").findFirst());
            // LanguageService's roll back empties the table.
            realm.executeTransaction(r -> r.delete(StringResourceRealm.class));
            assertEquals(0, realm.where(StringResourceRealm.class).count());
        }
        assertEquals("de_DE", storedLocale());
    }

    @Test
    public void blockScheduleIsReplacedAndEventsArePrunedByTime() {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                BlockTimeRangeRealm old = r.createObject(BlockTimeRangeRealm.class, "old");
                old.setStartMinuteOfDay(60).setEndMinuteOfDay(120);
            });
            // The schedule is replaced as a whole.
            realm.executeTransaction(r -> {
                r.where(BlockTimeRangeRealm.class).findAll().deleteAllFromRealm();
                r.insert(new BlockTimeRangeRealm().setId("a").setStartMinuteOfDay(540).setEndMinuteOfDay(600));
                r.insert(new BlockTimeRangeRealm().setId("b").setStartMinuteOfDay(1320).setEndMinuteOfDay(1380));
            });
            assertNull(realm.where(BlockTimeRangeRealm.class).equalTo("id", "old").findFirst());
            assertEquals(2, realm.where(BlockTimeRangeRealm.class).count());

            realm.executeTransaction(r -> {
                r.insertOrUpdate(new BlockEventRealm().setId("300-a").setAppPackage("a").setTimestamp(300));
                r.insertOrUpdate(new BlockEventRealm().setId("100-b").setAppPackage("b").setTimestamp(100));
                r.insertOrUpdate(new BlockEventRealm().setId("200-a").setAppPackage("a").setTimestamp(200));
                r.insertOrUpdate(new BlockEventRealm().setId("200-a").setAppPackage("a").setTimestamp(200));
            });
            RealmResults<BlockEventRealm> since = realm.where(BlockEventRealm.class)
                    .greaterThanOrEqualTo("timestamp", 150).sort("timestamp", Sort.ASCENDING).findAll();
            assertEquals(2, since.size());
            assertEquals("200-a", since.get(0).getId());
            assertEquals("300-a", since.get(1).getId());
            realm.executeTransaction(r -> r.where(BlockEventRealm.class)
                    .lessThan("timestamp", 250).findAll().deleteAllFromRealm());
            assertEquals(1, realm.where(BlockEventRealm.class).count());
        }
    }
}
