package app.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.syvinor.applock.R;
import com.syvinor.applock.appbase.storage.SP;
import com.syvinor.applock.business.lock.ConstLockScreen;
import com.syvinor.applock.business.main.ui.MainActivity;

import app.applock.lockrules.AppState;
import app.catalog.AppLockManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

/** Job 5: with the lock set up, the home screen asks for usage access, then overlay, and notices each grant. */
@RunWith(RobolectricTestRunner.class)
public class PermissionRequestTest {
    @org.junit.Before
    public void freshPrefs() {
        com.syvinor.applock.business.lock.LockScreenSettingActivityTest.freshPrefs();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void homeAsksForEachMissingPermissionAndReturnsWhenGranted() {
        SP.instance.setLockscreen_lockType(app, ConstLockScreen.LOCK_TYPE.pin.NUM);
        SP.instance.setLockscreen_lockPassword(app, "2580");
        SP.instance.setLockSettingCompleted(app, true);
        SP.instance.set_hasSetPasswordRecoverySet(app, true);
        SP.instance.set_hasUserAppList(app, true);
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_IGNORED);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AppLockManager.INSTANCE.getAppStateMode().setValue(AppState.Finish);
        main.onAppStateChanged(AppState.Finish);
        assertTrue(main.getPermissionNeededDialog().isShowing());

        main.getPermissionNeededDialog().findViewById(R.id.dpn_tv_allow).performClick();
        Intent usage = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, usage.getAction());
        assertFalse(PermissionChecker.INSTANCE.hasPermissionsForAppOpsManager());

        // The user grants usage access in settings: the monitor brings the home screen back.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent back = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());

        // Next the overlay permission is asked for.
        main.onAppStateChanged(AppState.Finish);
        main.getPermissionNeededDialog().findViewById(R.id.dpn_tv_allow).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(main).getNextStartedActivity().getAction());

        ShadowSettings.setCanDrawOverlays(true);
        assertTrue(PermissionChecker.INSTANCE.hasPermissionsForOverlays());
    }
}
