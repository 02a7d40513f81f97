package com.syvinor.applock.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.TextView;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.syvinor.applock.R;
import com.syvinor.applock.appcommon.realm.UserAppRealm;
import com.syvinor.applock.appbase.storage.SP;
import com.syvinor.applock.business.main.ui.MainActivity;
import com.syvinor.applock.business.main.ui.MainFragment;
import com.syvinor.applock.business.main.ui.PhoneManageMenuActivity;
import com.syvinor.applock.intro.IntroSplashActivity;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: after the splash has read the installed apps, MainActivity opens on its lock tab
 * and lists them
 * (the splash stores the list only when it holds more than two apps).
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static void installLauncherApp(String packageName, String label) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    /** The main screen after the splash has stored three installed apps and the lock is set up. */
    private static MainActivity openMainWithThreeApps() {
        installLauncherApp("com.example.chat", "Chat");
        installLauncherApp("com.example.photos", "Photos");
        installLauncherApp("com.example.mail", "Mail");
        Robolectric.buildActivity(IntroSplashActivity.class).setup();
        ShadowLooper.idleMainLooper();

        Application app = RuntimeEnvironment.getApplication();
        SP.instance.set_hasUserAppList(app, true);
        SP.instance.setLockSettingCompleted(app, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    private static RecyclerView laidOutList(MainFragment lockTab) {
        RecyclerView list = lockTab.requireView().findViewById(R.id.fm_rv);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void mainActivityOpensOnTheLockTabListingInstalledApps() throws Exception {
        MainActivity main = openMainWithThreeApps();
        MainFragment lockTab = main.getLockTabFragment();
        assertNotNull(lockTab);
        assertTrue(lockTab.isVisible());
        RecyclerView list = laidOutList(lockTab);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.vmi_tv_app_name);
            if (name != null) names.add(name.getText().toString());
        }
        assertTrue(names.toString(), names.contains("Chat"));
        assertTrue(names.toString(), names.contains("Photos"));
        assertTrue(names.toString(), names.contains("Mail"));
        assertEquals(lockTab.mainAdapter.getItemCount(), list.getAdapter().getItemCount());

        // The phone-care button opens the tools menu.
        lockTab.requireView().findViewById(R.id.fm_fab_phone_manager).performClick();
        assertEquals(PhoneManageMenuActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The drawer's tool entries open their screens once the lock setup is done.
        int[] drawer = {R.id.lsmmi_constraintlayout_intruder_selfie, R.id.lsmmi_constraintlayout_fake_icon,
                R.id.lsmmi_constraintlayout_phone_manager, R.id.lsmmi_constraintlayout_tool_manager,
                R.id.lsmmi_constraintlayout_upgrade};
        for (int id : drawer) {
            main.findViewById(id).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertNotNull(main.getResources().getResourceEntryName(id), started);
            assertNotNull(started.getComponent().getClassName(), main.getPackageManager().resolveActivity(started, 0));
        }
    }

    @Test
    public void toolsMenuRowsSelectTheirTabAndEntriesOpenDeclaredScreens() {
        PhoneManageMenuActivity menu = Robolectric.buildActivity(PhoneManageMenuActivity.class).setup().get();
        int[] rows = {R.id.apmm_row_phone_manager, R.id.apmm_row_security_manager, R.id.apmm_row_health_manager,
                R.id.apmm_row_tool_manager};
        int[] tabs = {R.id.tab_indicator_phone, R.id.tab_indicator_security, R.id.tab_indicator_health,
                R.id.tab_indicator_tool};
        for (int i = 0; i < rows.length; i++) {
            menu.findViewById(rows[i]).performClick();
            assertEquals(View.VISIBLE, menu.findViewById(tabs[i]).getVisibility());
            assertEquals(View.INVISIBLE, menu.findViewById(R.id.tab_indicator_all).getVisibility());
        }
        int[] entries = {R.id.apmm_feature_junk, R.id.apmm_feature_usage_stats,
                R.id.apmm_feature_unused_apps, R.id.apmm_feature_large_file, R.id.apmm_feature_duplicate_file,
                R.id.apmm_feature_storage_shrink, R.id.apmm_feature_vault, R.id.apmm_feature_authenticator,
                R.id.apmm_feature_password_manager, R.id.apmm_feature_document_browser};
        for (int id : entries) {
            View entry = menu.findViewById(id);
            assertTrue(menu.getResources().getResourceEntryName(id), entry.performClick());
            Intent started = shadowOf(menu).getNextStartedActivity();
            assertNotNull(menu.getResources().getResourceEntryName(id), started);
            assertNotNull(started.getComponent().getClassName(),
                    menu.getPackageManager().resolveActivity(started, 0));
        }
    }

    @Test
    public void aTapOnARowLocksItsAppAndASecondTapUnlocksIt() {
        MainFragment lockTab = openMainWithThreeApps().getLockTabFragment();
        for (int round = 0; round < 2; round++) {
            boolean wasLocked = isLocked("com.example.chat");
            chatRow(lockTab).findViewById(R.id.vmi_constraintlayout_main).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(!wasLocked, isLocked("com.example.chat"));
            assertEquals(wasLocked ? R.drawable.unlock_icon : R.drawable.lock_icon,
                    shadowOf(chatRow(lockTab).findViewById(R.id.vmi_iv_lock).getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void aTapWhileTheListReloadsChangesNothing() {
        MainFragment lockTab = openMainWithThreeApps().getLockTabFragment();
        boolean wasLocked = isLocked("com.example.chat");
        View row = chatRow(lockTab);
        lockTab.mainAdapter.setItems(lockTab.getAppList());
        row.findViewById(R.id.vmi_constraintlayout_main).performClick();
        assertEquals(wasLocked, isLocked("com.example.chat"));
    }

    private static View chatRow(MainFragment lockTab) {
        RecyclerView list = laidOutList(lockTab);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.vmi_tv_app_name);
            if ("Chat".contentEquals(name.getText())) return list.getChildAt(i);
        }
        throw new AssertionError("no Chat row");
    }

    private static boolean isLocked(String pkg) {
        try (Realm realm = Realm.getDefaultInstance()) {
            return realm.where(UserAppRealm.class).equalTo("appPackage", pkg).findFirst().isPopupOn();
        }
    }

    @Test
    public void theBatteryGuideButtonAsksForTheExemption() {
        MainActivity main = openMainWithThreeApps();
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        android.app.Dialog guide = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        guide.findViewById(R.id.dialog_battery_optimization_tv_ok).performClick();
        Intent asked = shadowOf(main).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, asked.getAction());
        assertEquals("package:" + main.getPackageName(), asked.getDataString());
        assertFalse(guide.isShowing());
    }
}
