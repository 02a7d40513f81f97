package app.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.syvinor.applock.R;
import com.syvinor.applock.appcommon.realm.UserAppRealm;
import com.syvinor.applock.business.main.ui.MainActivity;
import com.syvinor.applock.business.main.ui.MainFragment;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** Job 1: the installed apps reach the lock tab, and the user locks and unlocks them there. */
@RunWith(RobolectricTestRunner.class)
public class AppLockManagerTest {

    /** Installs an app with a launcher activity, as the package manager lists it. */
    public static void install(String pkg, String label) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        pm.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
    }

    static boolean locked(String pkg) {
        try (Realm realm = Realm.getDefaultInstance()) {
            return realm.where(UserAppRealm.class).equalTo("appPackage", pkg).findFirst().isPopupOn();
        }
    }

    @Before
    public void installApps() {
        com.syvinor.applock.business.lock.LockScreenSettingActivityTest.freshPrefs();
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.beginTransaction();
            realm.delete(UserAppRealm.class);
            realm.commitTransaction();
        }
        install("com.whatsapp", "WhatsApp");
        install("org.example.notes", "Notes");
        install("org.example.maps", "Maps");
        AppLockManager.INSTANCE.getDefaultLockRealm();
        AppLockManager.INSTANCE.getInstalledAppList();
    }

    @Test
    public void lockTabLocksAndUnlocksAppsThroughSearch() {
        // A default-list app starts locked, any other app unlocked.
        assertTrue(locked("com.whatsapp"));
        assertFalse(locked("org.example.notes"));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MainFragment lockTab = activity.getLockTabFragment();
        assertEquals(3, lockTab.getAppList().size());

        lockTab.requireView().findViewById(R.id.fm_fl_search).performClick();
        RecyclerView rows = lockTab.getSearchDialog().findViewById(R.id.ds_rv);
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 1600);
        int notes = -1;
        for (int i = 0; i < lockTab.getSearchDialog().getUserAppRealmList().size(); i++) {
            if (lockTab.getSearchDialog().getUserAppRealmList().get(i).getAppPackage().equals("org.example.notes")) notes = i;
        }
        View name = rows.findViewHolderForAdapterPosition(notes).itemView.findViewById(R.id.vmi_tv_app_name);
        name.performClick();
        assertTrue(locked("org.example.notes"));
        name.performClick();
        assertFalse(locked("org.example.notes"));

        // "Lock all" on the panel stores every app locked and publishes the count.
        lockTab.setPopupOnForAll(true);
        assertTrue(locked("org.example.maps"));
        assertEquals(3, (int) (Integer) AppLockManager.INSTANCE.getLockedSize().getValue());
        lockTab.setPopupOnForAll(false);
        assertEquals(0, (int) (Integer) AppLockManager.INSTANCE.getLockedSize().getValue());
    }

    @Test
    public void rescanKeepsTheUsersChoiceAndDropsRemovedApps() {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.beginTransaction();
            realm.where(UserAppRealm.class).equalTo("appPackage", "com.whatsapp").findFirst().setPopupOn(false);
            realm.where(UserAppRealm.class).equalTo("appPackage", "org.example.notes").findFirst().setPopupOn(true);
            realm.commitTransaction();
        }
        install("org.example.camera", "Camera");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.removeActivity(new ComponentName("org.example.maps", "org.example.maps.Main"));
        pm.removePackage("org.example.maps");
        AppLockManager.INSTANCE.getInstalledAppList();
        assertFalse(locked("com.whatsapp"));
        assertTrue(locked("org.example.notes"));
        assertFalse(locked("org.example.camera"));
        try (Realm realm = Realm.getDefaultInstance()) {
            assertEquals(3, realm.where(UserAppRealm.class).count());
            assertEquals(null, realm.where(UserAppRealm.class).equalTo("appPackage", "org.example.maps").findFirst());
        }
    }
}
