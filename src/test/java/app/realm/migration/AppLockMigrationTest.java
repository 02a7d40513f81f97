package app.realm.migration;

import static org.junit.Assert.assertEquals;

import com.syvinor.applock.appcommon.realm.DefaultRealmMigration;
import com.syvinor.applock.appcommon.realm.UserAppRealm;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppLockMigrationTest {

    /** A version-1 store holding three apps, under a name no other test uses. */
    private static String storeAtVersion1() {
        String name = "migration-" + System.nanoTime() + ".realm";
        try (Realm realm = Realm.getInstance(
                new RealmConfiguration.Builder().name(name).schemaVersion(1).build())) {
            realm.beginTransaction();
            realm.insert(new UserAppRealm().setAppPackage("com.whatsapp").setAppName("WhatsApp"));
            realm.insert(new UserAppRealm().setAppPackage("com.pinterest").setAppName("Pinterest"));
            realm.insert(new UserAppRealm().setAppPackage("org.example.notes").setAppName("Notes"));
            realm.commitTransaction();
        }
        return name;
    }

    private static UserAppRealm find(Realm realm, String appPackage) {
        return realm.where(UserAppRealm.class).equalTo("appPackage", appPackage).findFirst();
    }

    private static Realm openWith(String name, long version, RealmMigration migration) {
        // Built as App.onCreate builds the default configuration.
        return Realm.getInstance(new RealmConfiguration.Builder()
                .name(name)
                .schemaVersion(version)
                .migration(migration)
                .build());
    }

    @Test
    public void appConfigurationMigratesVersion1OrdersByAppType() {
        try (Realm realm = openWith(storeAtVersion1(), AppLockMigration.Companion.getREALM_VERSION(),
                new AppLockMigration())) {
            // Messenger: message first; SNS: sns first; any other app: both 1.
            assertEquals(0, find(realm, "com.whatsapp").getMessageOrder());
            assertEquals(1, find(realm, "com.whatsapp").getSnsOrder());
            assertEquals(1, find(realm, "com.pinterest").getMessageOrder());
            assertEquals(0, find(realm, "com.pinterest").getSnsOrder());
            assertEquals(1, find(realm, "org.example.notes").getMessageOrder());
            assertEquals(1, find(realm, "org.example.notes").getSnsOrder());
            assertEquals("Notes", find(realm, "org.example.notes").getAppName());
        }
    }

    @Test
    public void defaultMigrationRunsEveryStepUpToItsVersion() {
        String name = storeAtVersion1();
        try (Realm realm = openWith(name, DefaultRealmMigration.Companion.getREALM_VERSION(),
                new DefaultRealmMigration())) {
            assertEquals(0, find(realm, "com.whatsapp").getMessageOrder());
            assertEquals(0, find(realm, "com.pinterest").getSnsOrder());
            assertEquals(3, realm.where(UserAppRealm.class).count());
        }
        // Opening again at the same version migrates nothing more.
        try (Realm realm = openWith(name, DefaultRealmMigration.Companion.getREALM_VERSION(),
                new AppLockMigration())) {
            assertEquals(1, find(realm, "com.pinterest").getMessageOrder());
        }
    }
}
